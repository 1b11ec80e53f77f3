/*
 * Renders each BookInfo row with its cover, title and labelled author and summary lines. Every
 * convert call first rebinds the shared view fields to the current row, and taps on the demand
 * button go to the child-click listener.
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
import com.syrania.exbook.utils.UiHelper;

import java.util.List;

public class SelectDemandAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {


    /**
     * Shared by all rows; each field points at the last bound row's view, so use it only inside
     * convert.
     */
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_demand)
    TextView tvDemand;

    public SelectDemandAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_select_deman_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        ButterKnife.bind(this, helper.itemView);
        ImageLoader2.loadImage(mContext, item.getPic(), ivBookCover);
        tvTitle.setText(item.getTitle());
        tvAuthor.setText("作者:" + UiHelper.sanitizeName(item.getAuthor()));
        tvDesc.setText("简介:" + UiHelper.defaultIntro(item.getSummary()));
        // Delivered to the adapter's OnItemChildClickListener with this row's position.
        helper.addOnClickListener(R.id.tv_demand);
    }
}
