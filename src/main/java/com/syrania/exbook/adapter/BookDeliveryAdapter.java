/*
 * Fills each delivery row from a PsersonalBorrowlog. It shows the cover, the title, and the author
 * and sharer, each after a fixed label. A status line appears only when the owner's
 * location-change flag is 1. As in the other adapters, convert rebinds the shared view fields to
 * the current row before it writes anything.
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
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class BookDeliveryAdapter extends BaseQuickAdapter<PsersonalBorrowlog,BaseViewHolder> {
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_share_user)
    TextView tvShareUser;
    @BindView(R.id.tv_status_1)
    TextView tvStatus1;

    public BookDeliveryAdapter(@Nullable List<PsersonalBorrowlog> data) {
        super(R.layout.item_deliver_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PsersonalBorrowlog item) {
        // The fields must be rebound first. Otherwise the texts below would go into the previously
        // bound row.
        ButterKnife.bind(this,helper.itemView);
        ImageLoader2.loadImage(mContext,item.getPic(),ivBookCover);
        tvTitle.setText(item.getTitle());
        tvAuthor.setText("作者: "+item.getAuthor());
        tvShareUser.setText("分享者: "+item.getOwnerNickName());

        // Any value other than 1, including 0, hides the line. Both branches set visibility, so
        // recycled rows are reset.
        if(item.getOwnerLocationChange() == 1){
            tvStatus1.setVisibility(View.VISIBLE);
        }else{
            tvStatus1.setVisibility(View.GONE);
        }
    }
}
