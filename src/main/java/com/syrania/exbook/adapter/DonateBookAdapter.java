/*
 * Lists donated book records, each with a check box, cover, title, author, creation time and a
 * status label that appears only for one donate status. convert points the shared view fields at
 * the current row and then sets each of them from the PsersonalBorrowlog item. Taps on the row's
 * content area go through the base adapter's child-click mechanism, not through a listener of its
 * own.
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
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.view.SmoothCheckBox;

import java.util.List;

public class DonateBookAdapter extends BaseQuickAdapter<PsersonalBorrowlog, BaseViewHolder> {
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status_1)
    TextView tvStatus1;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_share_user)
    TextView tvShareUser;
    @BindView(R.id.scb_check)
    SmoothCheckBox scbCheck;

    public DonateBookAdapter(@Nullable List<PsersonalBorrowlog> data) {
        super(R.layout.item_book_donate, data);
    }

    @Override protected void convert(BaseViewHolder holder, PsersonalBorrowlog item) {
        ButterKnife.bind(this, holder.itemView);
        // The checked state is set from the item on every bind. A recycled row therefore never
        // keeps the previous item's tick.
        scbCheck.setChecked(item.isCheck());
        ImageLoader2.loadImage(mContext, item.getPic(), ivBookCover);
        tvTitle.setText(item.getTitle());

        // lly_content is not a bound field. Registering its id makes a tap there reach the
        // item-child click listener set on this adapter.
        holder.addOnClickListener(R.id.lly_content);

        // Only donateStatus 1 shows the label. Any other value, for example 0 or 2, hides it with
        // GONE, so it takes no space in the row.
        tvStatus1.setVisibility(item.getDonateStatus() == 1 ? View.VISIBLE : View.GONE);

        tvAuthor.setText(item.getAuthor());

        String dataStr = HttpDealUtils.formatTimestamp(item.getCreateTime() + "", "yyyy-MM-dd HH:mm");
        // tvShareUser receives the formatted creation time, shown to the minute.
        tvShareUser.setText(dataStr);
    }

}
