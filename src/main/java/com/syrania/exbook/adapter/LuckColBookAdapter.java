/*
 * Lists BookInfo covers in the same item layout as the request book list. A count label is shown
 * only on the item at index 8, the ninth entry, and taps on that label reach the adapter's
 * child-click listener.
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

public class LuckColBookAdapter extends BaseQuickAdapter<BookInfo,BaseViewHolder> {
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_count)
    TextView tvBookCount;

    public LuckColBookAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_luck_book_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        ButterKnife.bind(this,helper.itemView);
        ImageLoader2.loadImage(mContext,item.getPic(),ivBookCover);
        helper.addOnClickListener(R.id.tv_book_count);
        // indexOf finds the first list entry equal to item. In a list of 12 books only position 8
        // gets the visible label, and every other row sets it to GONE.
        if (getData().indexOf(item) == 8){
            tvBookCount.setVisibility(View.VISIBLE);
        }else {
            tvBookCount.setVisibility(View.GONE);
        }

    }
}
