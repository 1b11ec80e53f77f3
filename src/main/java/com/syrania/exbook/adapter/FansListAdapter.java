/*
 * Lists fan or follow entries, each with an avatar, nickname, gender icon, VIP icon, signature and
 * a follow button. The type given at construction decides how the button is prepared. For type 2,
 * its text, colours and tag follow each entry's focus status. For any other type, only its tag is
 * set. Taps on the button go to the adapter's item-child click listener, and the tag stays on the
 * view for whatever handles those clicks.
 */
package com.syrania.exbook.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.FansBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    /**
     * This is the mode chosen by the caller. convert only tests it for the value 2.
     */
    int type;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_vip)
    ImageView tvVip;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    public FansListAdapter(@Nullable List<FansBean> data, int type) {
        super(R.layout.item_fans_layout, data);
        this.type = type;
    }

    @Override protected void convert(BaseViewHolder holder, FansBean item) {
        // The fields are shared by all rows and are re-pointed at this row's views on each call.
        ButterKnife.bind(this, holder.itemView);
        // getUser and getZone are used without null checks, so every FansBean must carry both.
        UserBean userBean = item.getUser();
        HttpDealUtils.loadRoundImage(rivHead, userBean.getImg());
        tvNickName.setText(userBean.getNickname());

        UiHelper.setGenderIcon(ivSex, userBean.getSex());

        CircleBean.ZoneBean zone = item.getZone();
        UiHelper.setVisibilityByFlag(zone.getAuth(), tvVip);

        holder.addOnClickListener(R.id.tv_follow);

        String sign = zone.getSign();
        // A null or empty signature shows a fixed placeholder text instead.
        tvSign.setText(TextUtils.isEmpty(sign) ? "该用户暂未设置签名" : sign);


        // The unfollowed branch sets the tag to "follow". The followed branch sets it to
        // "cancel" along with its text and colours.
        if (type == 2) {
            // focusStatus 1 counts as followed and gets grey text on white. Any other value gets
            // white text on the blue rounded background. Both branches set the text, colours and
            // background, so a recycled row always shows its own item's state.
            if (zone.getFocusStatus() == 1) {
                tvFollow.setTag("cancel");
                tvFollow.setText("已关注");
                tvFollow.setTextColor(Color.rgb(0xb3, 0xb3, 0xb3));
                tvFollow.setBackgroundColor(Color.WHITE);
            } else {
                tvFollow.setTag("follow");
                tvFollow.setText("+关注");
                tvFollow.setTextColor(Color.WHITE);
                tvFollow.setBackgroundResource(R.drawable.follow_blue_btn_radius);
            }
        } else {
            // Only the tag changes here. The text, colour and background keep the layout's values.
            tvFollow.setTag("cancel");
        }


    }

}
