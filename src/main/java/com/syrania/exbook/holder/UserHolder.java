/*
 * Fills one row of a user search result with the avatar, name, gender icon, auth status, signature
 * and a friend or schoolmate label. There are two click paths. A tap on the avatar opens the
 * user's profile screen. A tap elsewhere on the row opens the list of books that user can lend,
 * passing the user along.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.book.CanBorrowActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

/**
 * 搜索出的用户列表
 *
 */
public class UserHolder extends BaseViewHolder<UserBean> {
    /**
     * 头像
     */
    private RoundImageView avatar;
    /**
     * 昵称
     */
    private TextView      nameText;
    /**
     * 性别
     */
    private ImageView     sexIcon;
    /**
     * status
     */
    private AutnStatusView status;
    /**
     * friendStatus
     */
    private TextView      friendStatus;
    /**
     * signature
     */
    private TextView      signText;


    public UserHolder(Context context, ViewGroup root, BaseAdapter adapter) {
        super(context, root, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.item_user_layout, null);
    }

    @Override
    protected void initViews(View root) {
        avatar = findView(R.id.riv_borrow_book);
        nameText = findView(R.id.tv_borrow_uname);
        sexIcon = findView(R.id.tv_sex);
        status = findView(R.id.asv_status);
        friendStatus = findView(R.id.tv_firend_status);
        signText = findView(R.id.tv_sign);
    }

    @Override
    protected void bindData(final UserBean user, int position) {

        // The nickname is used when present, and a null nickname falls back to the account name.
        nameText.setText(user.getNickname() == null ? user.getUname() : user.getNickname());
        // The avatar listener set next, like the row listener at the end, is replaced on every
        // bind, so a recycled row always acts on the user it now shows.
        HttpDealUtils.loadRoundImage(avatar, user.getImg());

        // 查看好友信息
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, FriendInfoActivity.class);
                intent.putExtra("userId", "" + user.getId());
                context.startActivity(intent);
            }
        });

        //显示性别信息
        UiHelper.setGenderIcon(sexIcon, user.getSex());

        // 显示认证
        status.setStatus(user.getStatus());

        // A null signature and an empty one both show the default "left nothing" line.
        if (user.getSign() != null && !TextUtils.isEmpty(user.getSign())) {
            signText.setText(user.getSign());
        } else {
            signText.setText("这家伙很懒,什么都没留下");
        }

        // Only a friend value of exactly 1 marks a friend, in red. Any other value, including 0,
        // shows the schoolmate label in the theme color. Both branches set the text and the color,
        // so recycled rows reset.
        if (user.getFriend() == 1) {
            friendStatus.setText("好友");
            friendStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            friendStatus.setText("校友");
            friendStatus.setTextColor(context.getResources().getColor(R.color.bar_theme_back));
        }

        //选择借阅图书
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the id as a string, the school, the raw friend int, and the user object
                // itself. The user object must implement Parcelable, or the cast throws on click.
                Intent intent = new Intent(context, CanBorrowActivity.class);
                intent.putExtra("userId", "" + user.getId());
                intent.putExtra("school", user.getSchool());
                intent.putExtra("isFriend", user.getFriend());
                intent.putExtra("user", (Parcelable) user);
                context.startActivity(intent);
            }
        });

    }
}
