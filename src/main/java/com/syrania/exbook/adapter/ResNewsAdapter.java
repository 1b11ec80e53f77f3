/*
 * Fills news rows with title, author, date and a thumbnail from the news result data items, and
 * caps how many rows the list reports. Each convert rebinds the four view fields to the current
 * row before writing them.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.NewsBean;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

/**
 * 资源-资讯列表
 */

public class ResNewsAdapter extends BaseQuickAdapter<NewsBean.ResultBean.DataBean, BaseViewHolder> {

    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_time)
    TextView tvTime;

    public ResNewsAdapter(@Nullable List<NewsBean.ResultBean.DataBean> data) {
        super(R.layout.item_res_news_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.ResultBean.DataBean item) {
        ButterKnife.bind(this, helper.itemView);
        tvTitle.setText(item.getTitle());
        tvAuthor.setText(item.getAuthor_name());
        tvTime.setText(item.getDate());
        // The small thumbnail URL is loaded into the row image through ImageLoader2 with the
        // adapter's context.
        ImageLoader2.loadImage(mContext, item.getThumbnail_pic_s(),ivNews);

    }

    // Show at most three news items
    @Override
    public int getItemCount() {
        // Examples: 10 items report 3 and 2 items report 2. The cap applies to whatever count the
        // base adapter returns, so rows past the third are never converted.
        return Math.min(3, super.getItemCount());
    }
}
