/*
 * Shows one borrowed book as a shelf tile: its cover, its title, a badge when the entry is hidden
 * and a badge when its end date has passed. bindData casts the item to a Borrowlog and keeps it in
 * a field. It then asks isOverdue, which reads that field, whether the overdue badge should show.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.HttpDealUtils;
import com.lidroid.xutils.BitmapUtils;

public class BorrowLogHolder extends BaseViewHolder {
    private ImageView coverView;
    private ImageView overdueView;
    private ImageView hiddenView;
    private TextView titleView;
    private SearchBookBean.Borrowlog borrowLog;

    public BorrowLogHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_shelf_lib_layout, null);
    }

    @Override
    protected void initViews(View convertView) {
        coverView = (ImageView) findView(R.id.iv_book_cover);
        overdueView = (ImageView) findView(R.id.iv_book_overdue);
        hiddenView = (ImageView) findView(R.id.iv_book_hide);
        titleView = (TextView) findView(R.id.tv_book_name);
    }

    @Override
    protected void bindData(Object datas, int position) {
        this.borrowLog = (SearchBookBean.Borrowlog) datas;
        String coverUrl = borrowLog.getBook().getPic();
        BitmapUtils bitmapUtils = CircleImageUtils.getBitmapUtils();
        // The cover loads through the BitmapUtils from CircleImageUtils, with the default cover
        // shown if the download fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.book_cover)
                .display(coverView, coverUrl);
        // Hidden value 0 hides the badge, and any other value shows it. Both branches set
        // visibility, so the badge state depends only on the current item.
        if (borrowLog.getHidden() == 0) {
            hiddenView.setVisibility(View.GONE);
        } else {
            hiddenView.setVisibility(View.VISIBLE);
        }
        titleView.setText(borrowLog.getBook().getTitle());
        if (isOverdue()) {
            overdueView.setVisibility(View.VISIBLE);
        } else {
            overdueView.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the end date with parseTimestamp, parses that string as a long and compares it with
     * the current time in milliseconds. The item counts as overdue when the value is at or before
     * now.
     */
    private boolean isOverdue() {
        String str = HttpDealUtils.parseTimestamp(borrowLog.getEdate(), "yyyy-MM-dd");
        long edate = 0;
        try {
            edate = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long nowDate = System.currentTimeMillis();

        return edate <= nowDate;
    }


}
