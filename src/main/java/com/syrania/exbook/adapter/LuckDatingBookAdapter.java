/*
 * Turns each BookInfo into a row with its cover, title and author, using the general book info
 * item layout.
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

public class LuckDatingBookAdapter extends BaseQuickAdapter<BookInfo,BaseViewHolder>{

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;

    public LuckDatingBookAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_book_info_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        // Rebinds the three view fields to this row before any of them is written.
        ButterKnife.bind(this,helper.itemView);

        ImageLoader2.loadImage(mContext,item.getPic(),ivBookCover);
        tvTitle.setText(item.getTitle());
        // Concatenation puts the fixed author prefix before the value, and a null author prints as
        // the word null.
        tvAuthor.setText("作者: "+item.getAuthor());
    }
}
