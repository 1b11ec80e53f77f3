/*
 * Renders each message row with the sender's avatar and nickname, the text and a full date-time,
 * and routes taps on the reply button and on the avatar to the child-click listener.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserMsgBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.RoundImageView;
import com.ruffian.library.RTextView;

import java.util.List;

public class UserMsgAdapter extends BaseQuickAdapter<UserMsgBean, BaseViewHolder> {

    @BindView(R.id.riv_user_head)
    RoundImageView rivUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.rtv_reply)
    RTextView rtvReply;

    public UserMsgAdapter(@Nullable List<UserMsgBean> data) {
        super(R.layout.item_user_msg_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserMsgBean item) {
        ButterKnife.bind(this, helper.itemView);
        // Each item needs a non-null user, which is read here and again for the nickname.
        HttpDealUtils.loadHeadImage(rivUserHead, item.getUser().getImg());
        tvMsg.setText(item.getContent());
        tvName.setText(item.getUser().getNickname());
        // The year is kept here, in yyyy-MM-dd HH:mm form, after the time is converted to a
        // String.
        tvTime.setText(HttpDealUtils.formatTime("" + item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The listener receives the tapped view, so it can tell reply taps from avatar taps.
        helper.addOnClickListener(R.id.rtv_reply);
        helper.addOnClickListener(R.id.riv_user_head);

    }
}
