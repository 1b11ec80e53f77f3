/*
 * Binds one contact list entry from an EaseUser. Two fixed entries, matched by exact username, get
 * a built-in icon and no school or status. Any other entry shows the avatar, auth status and
 * school line from its UserBean, and opens that friend's info screen when the avatar is tapped.
 * The adapter's isSectionStart decides where the initial-letter header appears.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.EaseUserAdapter;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.em.sdk.bean.EaseUser;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class ContactHolder extends BaseViewHolder<EaseUser> {

    private TextView usernameText;
    private RoundImageView    iconImage;
    private TextView          catalogText;
    private AutnStatusView    status;
    private TextView          school;

    public ContactHolder(Context context, ViewGroup root, BaseAdapter adapter) {
        super(context, root, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup container) {
        // Passing the container with attachToRoot false applies its layout params without adding
        // the view to it.
        return inflater.inflate(R.layout.item_contact, container, false);
    }

    @Override
    protected void initViews(View root) {
        usernameText = (TextView) root.findViewById(R.id.tv_name);
        iconImage = (RoundImageView) root.findViewById(R.id.iv_icon);
        catalogText = (TextView) root.findViewById(R.id.tv_catalog);
        status = findView(R.id.asv_status);
        school = (TextView) root.findViewById(R.id.tv_school);
    }

    @Override
    protected void bindData(EaseUser user, int position) {

        // getUsername() must be non-null, because equals is called on it below.
        // 好友显示昵称, 两个特殊项显示其名字
        usernameText.setText(user.getUserBean() != null ? user.getUserBean().getNickname() : user.getUsername());
        if (user.getUsername().equals("传书助手")) {
            // The assistant entry and the blacklist entry below only swap the icon and hide the
            // extra views; their name comes from the line above.
            iconImage.setImageResource(R.drawable.chuanshuzushou);
            // 隐藏其他项
            school.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            contactAdapter().isIndexed();

        } else if (user.getUsername().equals("黑名单")) {
            iconImage.setImageResource(R.drawable.black_icon);
            school.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            contactAdapter().isIndexed();
        } else {
            // 正常联系人
            school.setVisibility(View.VISIBLE);
            status.setVisibility(View.VISIBLE);
            final UserBean userBean = user.getUserBean();

            if (userBean == null) {
                // Without a bean the row stops here. The icon, school text and click listener keep
                // whatever the recycled view last showed, and the section header step below is
                // skipped.
                return;
            }

            String imgUrl = userBean.getImg();
            HttpDealUtils.loadRoundImage(iconImage, imgUrl);

            // 设置认证
            status.setStatus(userBean.getStatus());

            // A null or empty school shows the "no university set" text. Otherwise the three parts
            // are joined with bars, so school A, college B and class C give "A | B | C".
            if (userBean.getSchool() == null || userBean.getSchool().length() < 1) {
                school.setText("未设置大学");
            } else {
                school.setText(userBean.getSchool() + " | " + userBean.getCollege() + " | "
                        + userBean.getClasses());
            }

            // The listener is set again on every bind so a recycled row opens the current contact;
            // the id is passed as a string extra.
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    intent.putExtra("userId", "" + userBean.getId());
                    context.startActivity(intent);
                }
            });

        }

        if (contactAdapter().isSectionStart(position)) {
            // The two fixed entries never show a letter header, even when they start a section.
            if (!user.getUsername().equals("传书助手") && !user.getUsername().equals("黑名单")) {
                catalogText.setText(user.getInitialLetter());
                catalogText.setVisibility(View.VISIBLE);
            } else {
                catalogText.setVisibility(View.GONE);
            }

        } else {
            catalogText.setVisibility(View.GONE);
        }
    }

    private EaseUserAdapter contactAdapter() {
        // The holder must be built with an EaseUserAdapter, or this cast throws.
        return (EaseUserAdapter) adapter;
    }
}
