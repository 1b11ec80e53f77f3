/*
 * Shows resource search results and opens a type-specific detail screen on tap. One type field
 * decides three things for each row: which image getter is used, what the second text line says,
 * and which activity and extras a click launches. Convert rebinds the view fields and installs a
 * fresh click listener that holds the row's item. Because openDetail reads type at click time,
 * setType also changes where taps on rows already on screen lead.
 */
package com.syrania.exbook.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.ui.book.EBookDetailActivity;
import com.syrania.exbook.ui.book.MagazineDetailActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.res.MovieDetailActivity;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

/**
 * 资源搜索adapter
 */
public class ResSearchAdapter extends BaseQuickAdapter<EBookBean.EBook, BaseViewHolder> {

    /**
     * 1:有声书，2：电子书，3：杂志，4：影视
     */
    int type;

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;

    public ResSearchAdapter(@Nullable List<EBookBean.EBook> data, int type) {
        super(R.layout.item_search_res, data);
        this.type = type;
    }

    /**
     * Changes only the field; rows show the new image and label once they are converted again, but
     * their clicks use it at once.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EBookBean.EBook item) {
        ButterKnife.bind(this, helper.itemView);
        // E-book results (type 2) take their cover from getPicPath; every other type uses getPic.
        if (type == 2){
            ImageLoader2.loadImage(mContext,item.getPicPath(),ivImg);
        }else {
            ImageLoader2.loadImage(mContext,item.getPic(),ivImg);
        }

        // A new listener replaces the old one on each bind, so a recycled row always opens its
        // current item rather than the one it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item);
            }
        });

        tvTitle.setText(item.getTitle());
        // Types 1 and 2 share the author label. For a type outside 1 to 4 the line is not written
        // and keeps whatever text the recycled row held.
        switch (type){
            case 1:
            case 2:
                tvAuthor.setText("作者:"+item.getAuthor());
                break;
            case 3:
                tvAuthor.setText("类别:"+item.getCatagory());
                break;
            case 4:
                tvAuthor.setText("简介:"+item.getSummary());
                break;
        }
    }

    /**
     * Builds an intent from the adapter's context for the current type. Type 1 passes the filename
     * as "url" plus the title, types 2 and 3 pass the id under "text_book_id" or "eBookId", and
     * type 4 serializes the whole item under "movie". Any other type starts nothing.
     */
    private void openDetail(EBookBean.EBook item){
        switch (type){
            case 1:
                Intent webIntent = new Intent(mContext, WebActivity.class);
                webIntent.putExtra("url", item.getFilename());
                webIntent.putExtra("title", item.getTitle());
                mContext.startActivity(webIntent);
                break;
            case 2:
                Intent bookIntent = new Intent(mContext, EBookDetailActivity.class);
                bookIntent.putExtra("text_book_id", item.getId());
                mContext.startActivity(bookIntent);
                break;
            case 3:
                Intent magIntent = new Intent(mContext, MagazineDetailActivity.class);
                magIntent.putExtra("eBookId",item.getId());
                mContext.startActivity(magIntent);
                break;
            case 4:
                Intent movieIntent = new Intent(mContext, MovieDetailActivity.class);
                Bundle movieBundle = new Bundle();
                // The item itself travels in the bundle, so the movie screen gets every field of
                // the search result without another lookup by id.
                movieBundle.putSerializable("movie", item);
                movieIntent.putExtras(movieBundle);
                mContext.startActivity(movieIntent);

                break;
        }
    }
}
