/*
 * Binds each CircleBean into an admin list row with its title, its creation time as "MM-dd HH:mm",
 * edit and delete buttons, and either a title picture or a text summary. ButterKnife rebinds the
 * view fields to the current row's views on every convert, so those fields only refer to the right
 * row inside that call.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AdminArticleAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.iv_title_pic)
    ImageView ivTitlePic;
    @BindView(R.id.iv_edit)
    TextView ivEdit;
    @BindView(R.id.iv_delete)
    TextView ivDelete;
    @BindView(R.id.lly_edit)
    LinearLayout llyEdit;

    public AdminArticleAdapter(@Nullable List<CircleBean> data) {
        super(R.layout.item_admin_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean item) {
        ButterKnife.bind(this, helper.itemView);
        tvTitle.setText(item.getTitle());
        tvTime.setText(HttpDealUtils.formatTimestamp("" + item.getCreateTime(), "MM-dd HH:mm"));
        String imgUrl = item.getTitlePic();
        // Registers the edit and delete views as child clicks, which BaseQuickAdapter reports
        // through its item-child click listener together with the row position.
        helper.addOnClickListener(R.id.iv_edit);
        helper.addOnClickListener(R.id.iv_delete);
        // A row shows exactly one of picture or summary: a null or empty picture URL falls back to
        // the summary text.
        if (!TextUtils.isEmpty(imgUrl)) {
            ivTitlePic.setVisibility(View.VISIBLE);
            tvSummary.setVisibility(View.GONE);
            ImageLoader2.loadImage(mContext, imgUrl, ivTitlePic);
        } else {
            tvSummary.setVisibility(View.VISIBLE);
            ivTitlePic.setVisibility(View.GONE);
            tvSummary.setText(item.getSummary());
        }
    }
}
