/*
 * Shows each borrow-log entry as a book tile, with a cover loaded through ImageLoader2, the title,
 * an overdue marker and a hidden marker. convert rebinds the shared view fields to the current row
 * and then sets both markers from the entry. isOverdue turns the end date into a number through
 * HttpDealUtils and compares that number with the current clock.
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
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class BookAdapter extends BaseQuickAdapter<SearchBookBean.Borrowlog,BaseViewHolder> {

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.iv_book_overdue)
    ImageView ivBookOverdue;
    @BindView(R.id.iv_book_hide)
    ImageView ivBookHide;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;

    public BookAdapter(@Nullable List<SearchBookBean.Borrowlog> data) {
        super(R.layout.item_book_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBookBean.Borrowlog item) {
        // The fields are shared by all rows, so they must be rebound to this row's views before
        // anything is written to them.
        ButterKnife.bind(this,helper.itemView);
        BookInfo bookInfo = item.getBook();
        ImageLoader2.loadImage(mContext,bookInfo.getPic(),ivBookCover);
        tvBookName.setText(bookInfo.getTitle());
        // Both branches set visibility, so a recycled row never keeps the marker of the entry it
        // showed before.
        if(isOverdue(item.getEdate())){
            ivBookOverdue.setVisibility(View.VISIBLE);
        }else{
            ivBookOverdue.setVisibility(View.GONE);
        }

        // Only the value 0 counts as not hidden. Any other value, for example 1 or 2, shows the
        // hide icon.
        if(item.getHidden() == 0){
            ivBookHide.setVisibility(View.GONE);
        }else{
            ivBookHide.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true when the parsed end value is at or before the current time in milliseconds.
     */
    private boolean isOverdue(String timeString) {
        String time = HttpDealUtils.parseTimestamp(timeString, "yyyy-MM-dd");
        long timestamp = 0 ;
        try {
            // If the parsed string is not a number, for example an empty string, the exception is
            // caught and timestamp stays 0. Because 0 is never after the current time, an
            // unparsable end date is shown as overdue.
            timestamp = Long.parseLong(time);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return timestamp <= System.currentTimeMillis();
    }
}
