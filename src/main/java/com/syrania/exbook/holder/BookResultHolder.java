/*
 * Renders one book search result row: a cover, title, author, star rating and numeric score,
 * filled from either a borrow-log entry or a plain BookInfo. The base holder supplies the inflated
 * view, findView, context and the bindData hook. initViews caches the child views once, and
 * bindData fills them for each item. When openOnClick is set, tapping the info area opens
 * BookInfoActivity for the bound book's ISBN.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.utils.UiHelper;
import com.lidroid.xutils.BitmapUtils;

public class BookResultHolder<T> extends BaseViewHolder<T> {

    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private RatingBar ratingBar;
    private TextView scoreView;
    private ImageView arrowView;
    private LinearLayout badgeLayout;
    private TextView badgeText;
    private RelativeLayout infoLayout;

    /**
     * Defaults to true; the four-argument constructor lets a list show rows that ignore taps.
     */
    boolean openOnClick = true;
    /**
     * The item last passed to bindData. The click listener reads this field at tap time, so it
     * targets whatever the row currently shows.
     */
    BookInfo book;

    public BookResultHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    public BookResultHolder(Context context, ViewGroup parent, BaseAdapter adapter, boolean openOnClick) {
        super(context, parent, adapter);
        this.openOnClick = openOnClick;

    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_res_search, null);
    }

    @Override
    protected void initViews(View convertView) {
        coverView = (ImageView) findView(R.id.iv_res_book_cover);
        titleView = (TextView) findView(R.id.tv_book_name);
        authorView = (TextView) findView(R.id.tv_book_author);
        ratingBar = (RatingBar) findView(R.id.search_assess_star);
        scoreView = (TextView) findView(R.id.tv_score_num);
        arrowView = (ImageView) findView(R.id.iv_right);
        infoLayout = (RelativeLayout) convertView.findViewById(R.id.rly_book_info);
    }

    @Override
    protected void bindData(T data, int position) {

        // The element type T is not fixed. A failed cast to Borrowlog throws, and the catch block
        // then treats the same object as a BookInfo.
        try {// If data is borrowlog, cast success
            book = ((SearchBookBean.Borrowlog) data).getBook();
            showBookInfo(book);
        } catch (Exception e) { // Otherwise the item is a BookInfo
            book = (BookInfo) data;
            showBookInfo(book);
        }

        // When openOnClick is false, no listener is set here.
        if (openOnClick) {
            infoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookInfoActivity.class);
                    // The extras are a fixed type code of 229 and the ISBN under the key bookId.
                    intent.putExtra("book_info_type", 229);
                    intent.putExtra("bookId", book.getIsbn());
                    context.startActivity(intent);
                }
            });
        }

    }

    private void showBookInfo(BookInfo book) {
        titleView.setText(book.getTitle() == null ? "" : book.getTitle());
        authorView.setText("作者: " + UiHelper.sanitizeName(book.getAuthor()));
        // The star count is half the score, e.g. 8.6 gives 4.3 stars.
        ratingBar.setRating(book.getScore() / 2f);
        // Rounds to one decimal: 8.64 becomes round(86.4) = 86, then 8.6, shown as 8.6 followed by
        // the points suffix.
        float score = Math.round(book.getScore() * 10) / 10f;
        scoreView.setText(score + "分");
        String bookCover = book.getPic();
        // A null or empty URL shows the bundled default cover instead of starting a download.
        if (!TextUtils.isEmpty(bookCover)) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(coverView, bookCover);
        } else {
            coverView.setImageResource(R.drawable.book_cover);
        }
    }


}
