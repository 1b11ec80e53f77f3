/*
 * Shows rows of likes, each with the user's avatar and nickname, a message whose fixed prefix is
 * coloured, two flag-driven badges and a time. The view fields are rebound to the current row's
 * views at the start of each convert call.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.LikeBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

/**
 * 我的点赞adapter
 */
public class MyLikeAdapter extends BaseQuickAdapter<LikeBean, BaseViewHolder> {

    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_lib)
    ImageView ivLib;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    public MyLikeAdapter(@Nullable List<LikeBean> data) {
        super(R.layout.item_my_like, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean item) {
        ButterKnife.bind(this, helper.itemView);
        UserBean userBean = item.getUser();
        HttpDealUtils.loadRoundImage(rivHead, userBean.getImg());
        String content = "赞了我的:" + item.getMemo();

        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // The span runs from 0 to 5, exactly the five characters of the 赞了我的: prefix. For memo
        // "Trip" the text 赞了我的:Trip is coloured text_black_color only up to the colon, and the
        // memo keeps the view's own colour.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMsg.setText(style);
        tvNickName.setText(userBean.getNickname());

        // The user's status value toggles ivLib and the zone's auth value toggles ivVip through
        // the same flag-to-visibility helper.
        UiHelper.setVisibilityByFlag(userBean.getStatus(), ivLib);
        UiHelper.setVisibilityByFlag(item.getZone().getAuth(), ivVip);

        // The creation time is passed as text and shown as month-day hour:minute.
        tvTime.setText(HttpDealUtils.formatTimestamp(item.getCreateTime() + "", "MM-dd HH:mm"));
    }
}
