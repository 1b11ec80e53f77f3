/*
 * Shows each comment row with the author's avatar and nickname, the creation time as month-day
 * hour:minute, and the text; taps on the avatar go to the child-click listener. Views are rebound
 * to the current row before each fill.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class ShareBookAdapter extends BaseQuickAdapter<CommentBean.ContentBean, BaseViewHolder> {

    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public ShareBookAdapter(@Nullable List<CommentBean.ContentBean> data) {
        super(R.layout.item_share_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ContentBean item) {
        ButterKnife.bind(this, helper.itemView);
        // The item must carry a user; a null user fails on the next line.
        UserBean userBean = item.getUser();
        HttpDealUtils.loadHeadImage(rivHead, userBean.getImg());
        tvNickName.setText(userBean.getNickname());
        // Prefixing with an empty string turns the creation time into the String that formatTime
        // takes.
        tvTime.setText(HttpDealUtils.formatTime("" + item.getCreatetime(), "MM-dd HH:mm"));
        tvContent.setText(item.getContent());
        helper.addOnClickListener(R.id.riv_head);
    }
}
