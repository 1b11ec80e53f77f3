/*
 * Fills one book search result row with the score, star rating, cover, title and author of a
 * BookInfo. initViews caches the row's views once, and bindData writes into them for each item.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.utils.UiHelper;

/**
 * 图书搜索holder
 *
 */
public class BookSearchHolder extends BaseViewHolder<BookInfo> {

    private ImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private RatingBar ratingBar;
    private TextView scoreText;
    private ImageView arrowIcon;


    public BookSearchHolder(Context context, ViewGroup root, BaseAdapter adapter) {
        super(context, root, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the layout attributes on the item layout's root are
        // ignored.
        return inflater.inflate(R.layout.item_res_search, null);
    }

    @Override
    protected void initViews(View root) {
        coverImage = findView(R.id.iv_res_book_cover);
        nameText = findView(R.id.tv_book_name);
        authorText = findView(R.id.tv_book_author);
        ratingBar = findView(R.id.search_assess_star);
        scoreText = findView(R.id.tv_score_num);
        arrowIcon = findView(R.id.iv_right);
    }

    @Override
    protected void bindData(BookInfo bookInfo, int position) {
        // 评分
        scoreText.setText(bookInfo.getScore() + "分");
        // The bar shows half the score, so a score of 8 gives 4 stars and 7 gives 3.5.
        ratingBar.setRating(bookInfo.getScore() / 2f);
        // 图片加载
        UiHelper.loadBookCover(coverImage, bookInfo.getPic());
        nameText.setText(bookInfo.getTitle());
        // The author passes through UiHelper.sanitizeName before the label prefix is added.
        authorText.setText("作者 :" + UiHelper.sanitizeName(bookInfo.getAuthor()));
    }
}
