/*
 * Lists EBookBean.EBook entries as a cover image and a title, in a separate item layout from the
 * other book adapters.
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
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class MagaResAdapter extends BaseQuickAdapter<EBookBean.EBook,BaseViewHolder> {

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public MagaResAdapter(@Nullable List<EBookBean.EBook> data) {
        super(R.layout.item_res_maga_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EBookBean.EBook item) {
        // Points the shared cover and title fields at the row being converted. Without it they
        // would still refer to an earlier row, or be null on the first call.
        ButterKnife.bind(this,helper.itemView);

        ImageLoader2.loadImage(mContext,item.getPic(),ivBookCover);

        tvTitle.setText(item.getTitle());
    }
}
