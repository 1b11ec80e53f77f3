/*
 * Shows each BookInfo as a cover with its title. The item at index 6, the seventh, also shows a
 * clickable 'more' label.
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
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class LuckMyBookAdapter extends BaseQuickAdapter<BookInfo,BaseViewHolder> {

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;

    public LuckMyBookAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_my_luck_book,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        ButterKnife.bind(this,helper.itemView);

        ImageLoader2.loadImage(mContext,item.getPic(),ivBookCover);
        tvBookTitle.setText(item.getTitle());
        // The label and its child-click registration apply only where indexOf finds the item at
        // position 6. For example, in a list of 7 books only the last one shows it, and every
        // other row sets it to GONE.
        if (getData().indexOf(item) == 6){
            tvMore.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_more);
        }else {
            tvMore.setVisibility(View.GONE);
        }
    }
}
