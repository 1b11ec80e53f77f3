/*
 * Shows each BookInfo as a cover, a title and a fixed label icon, and shows a recall area only for
 * status 3. A private helper turns a yyyy-MM-dd date into a timestamp and compares it with the
 * current time.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class UserBookAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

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
    @BindView(R.id.lly_recall)
    LinearLayout llyRecall;


    public UserBookAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_book_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        ButterKnife.bind(this, helper.itemView);
        ImageLoader2.loadImage(mContext, item.getPic(), ivBookCover);
        tvBookName.setText(item.getTitle());
        ivLabel.setImageResource(R.drawable.user_lable);
        // Visibility is set in both branches, since a recycled row may still show the area from
        // its previous item.
        if (item.getStatus() == 3) {
            llyRecall.setVisibility(View.VISIBLE);
        } else {
            llyRecall.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the date is at or before now; if the converted string is not a valid long,
     * timestamp stays 0 and the date counts as passed.
     */
    private boolean isExpired(String time) {
        String endTime = HttpDealUtils.dateToTimestamp(time, "yyyy-MM-dd");
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timestamp <= System.currentTimeMillis();
    }
}
