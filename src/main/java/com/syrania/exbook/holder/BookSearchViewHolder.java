/*
 * Fills a book search result row with the title, the author after a label, a star rating, a score
 * text and a cover image loaded by Glide.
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

import java.text.DecimalFormat;

public class BookSearchViewHolder extends BaseViewHolder<BookInfo> {

    /**{@linkplain R.layout#item_res_search}*/
    private ImageView coverImage;//static R.id.iv_res_book_cover
    private TextView titleText;//static R.id.tv_book_name
    private TextView authorText;//static R.id.tv_book_author
    private RatingBar ratingBar;//static R.id.search_assess_star
    private TextView scoreText;//static R.id.tv_score_num

    public BookSearchViewHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_res_search, null);
    }

    @Override
    protected void initViews(View rootView) {
        coverImage = (ImageView) findView(R.id.iv_res_book_cover);
        titleText = (TextView) findView(R.id.tv_book_name);
        authorText = (TextView) findView(R.id.tv_book_author);
        ratingBar = (RatingBar) findView(R.id.search_assess_star);
        scoreText = (TextView) findView(R.id.tv_score_num);
    }

    @Override
    protected void onBind(BookInfo data, int position) {
        titleText.setText(data.getTitle());

        authorText.setText("作者:" + UiHelper.sanitizeName(data.getAuthor()));
        // The score is halved for the stars, so a score of 8.6 shows 4.3 stars. This runs even
        // when the book has no comments.
        ratingBar.setRating(data.getScore() / 2.0F);

        // With a comment count of zero, the score text shows a no-ratings label instead of a
        // number.
        if(data.getCommnetnum()==0){
            scoreText.setText("暂无评价");
        }else{
            // "#.0" always prints one decimal and drops a zero integer part: 7 gives "7.0" and 0.5
            // gives ".5".
            DecimalFormat df = new DecimalFormat("#.0");
            scoreText.setText(df.format(data.getScore())+"分");
        }
        // The same book_cover drawable is shown while loading and when the load fails, so a
        // missing or broken pic URL still leaves a cover in place.
        com.bumptech.glide.Glide.with(context)
                .load(data.getPic())
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade()
                .into(coverImage);
    }
}
