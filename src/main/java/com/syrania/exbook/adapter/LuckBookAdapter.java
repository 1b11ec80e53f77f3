/*
 * Shows only the cover image of the book inside each RequestMsgBean, loaded through ImageLoader2
 * with the adapter's context.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class LuckBookAdapter extends BaseQuickAdapter<RequestMsgBean,BaseViewHolder> {

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;

    public LuckBookAdapter(@Nullable List<RequestMsgBean> data) {
        super(R.layout.item_luck_book_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RequestMsgBean item) {
        ButterKnife.bind(this,helper.itemView);

        // Needs getBook() to be non-null for every item, since the cover URL is read from it
        // without a check.
        ImageLoader2.loadImage(mContext,item.getBook().getPic(),ivBookCover);
    }
}
