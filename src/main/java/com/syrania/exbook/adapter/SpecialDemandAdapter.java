/*
 * Shows each BookInfo as a cover image and a title, rebinding the two view fields to the current
 * row before filling them.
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
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class SpecialDemandAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    @BindView(R.id.iv_book_conver)
    ImageView ivBookConver;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;

    /**
     * Passes the possibly null list straight to BaseQuickAdapter.
     */
    public SpecialDemandAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_book_demand_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        // Must come before the loads below, since until this call the fields still point at the
        // previously bound row.
        ButterKnife.bind(this, helper.itemView);
        ImageLoader2.loadImage(mContext, item.getPic(), ivBookConver);
        tvBookName.setText(item.getTitle());

    }
}
