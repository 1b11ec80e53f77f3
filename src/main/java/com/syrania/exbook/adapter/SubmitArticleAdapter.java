/*
 * Fills each CircleBean row with its title and a month-day time, then shows either the title
 * picture or the summary text, never both. Taps on the row's select control go to the child-click
 * listener.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class SubmitArticleAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.iv_title_pic)
    ImageView ivTitlePic;


    public SubmitArticleAdapter(@Nullable List<CircleBean> data) {
        super(R.layout.item_submit_article_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean item) {
        ButterKnife.bind(this, helper.itemView);
        tvTitle.setText(item.getTitle());
        // The empty-string prefix converts the time value to a String for formatTime.
        tvTime.setText(HttpDealUtils.formatTime("" + item.getCreateTime(), "MM-dd HH:mm"));
        String imageUrl = item.getTitlePic();
        helper.addOnClickListener(R.id.cb_select_item);
        // TextUtils.isEmpty is true for null and for an empty string, so both fall to the summary
        // branch.
        if (!TextUtils.isEmpty(imageUrl)) {
            // Both branches set both visibilities because recycled rows keep whatever state the
            // previous item left.
            ivTitlePic.setVisibility(View.VISIBLE);
            tvSummary.setVisibility(View.GONE);
            ImageLoader2.loadImage(mContext, imageUrl, ivTitlePic);
        } else {
            tvSummary.setVisibility(View.VISIBLE);
            ivTitlePic.setVisibility(View.GONE);
            tvSummary.setText(item.getSummary());
        }
    }
}
