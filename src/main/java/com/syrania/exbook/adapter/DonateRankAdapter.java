/*
 * Shows books as cover-and-title rows. convert points the two shared fields at the current row's
 * views and fills them from the BookInfo. updateBooks replaces the whole list in one step.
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

public class DonateRankAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public DonateRankAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_donate_book_layout, data);
    }

    @Override protected void convert(BaseViewHolder holder, BookInfo item) {
        // The fields are shared by all rows, so they are re-pointed on each call before use.
        ButterKnife.bind(this, holder.itemView);
        tvTitle.setText(item.getTitle());
        // Cover loading is handed to ImageLoader2 together with the adapter's context.
        ImageLoader2.loadImage(mContext, item.getPic(), ivBookCover);
    }

    /**
     * The base adapter's setNewData replaces the current list and refreshes the displayed rows.
     */
    public void updateBooks(List<BookInfo> books) {
        setNewData(books);
    }
}
