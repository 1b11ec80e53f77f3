/*
 * Displays LuckCommentBean entries as comment rows: reviewer avatar, name, gender icon, formatted
 * creation time and text. The constructor flag decides whether the delete button shows on every
 * row or on none. Taps on the avatar and on the delete button go to the adapter's child-click
 * listener.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.LuckCommentBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;
import com.ruffian.library.RTextView;

import java.util.List;

public class LuckCommentAdapter extends BaseQuickAdapter<LuckCommentBean,BaseViewHolder> {

    @BindView(R.id.riv_user_head)
    RoundImageView rivUserHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rtv_delete)
    RTextView rtvDelete;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Chosen once per adapter. The one-argument constructor keeps it false, so delete buttons stay
     * hidden.
     */
    boolean showDelete= false;

    public LuckCommentAdapter(@Nullable List<LuckCommentBean> data) {
        super(R.layout.item_luck_comment,data);
    }

    public LuckCommentAdapter(@Nullable List<LuckCommentBean> data,boolean showDelete) {
        super(R.layout.item_luck_comment,data);
        this.showDelete = showDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckCommentBean item) {
        ButterKnife.bind(this,helper.itemView);

        // Each item must carry a review user, because its photo, name and sex are read with no
        // null check.
        UserBean reviewUser = item.getReviewUser();
        helper.addOnClickListener(R.id.riv_user_head);
        HttpDealUtils.loadRoundImage(rivUserHead,reviewUser.getPhoto());
        tvName.setText(reviewUser.getNickname());
        // The creation time is first turned into a string, because formatTimestamp takes text. It
        // is then shown as year-month-day hours:minutes.
        tvTime.setText(HttpDealUtils.formatTimestamp(""+item.getCreateTime(),"yyyy-MM-dd HH:mm"));
        UiHelper.setGenderIcon(ivSex,reviewUser.getSex());
        tvContent.setText(item.getContent());
        helper.addOnClickListener(R.id.rtv_delete);

        rtvDelete.setVisibility(showDelete?View.VISIBLE:View.GONE);

    }
}
