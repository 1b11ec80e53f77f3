/*
 * Lists requested books by the cover image and title of each RequestMsgBean's book, hiding the
 * label icon on every row.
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
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class WnatBookAdapter extends BaseQuickAdapter<RequestMsgBean, BaseViewHolder> {

    /**
     * All rows share these fields, and each convert call points them at the views of the row it is
     * binding.
     */
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.iv_book_overdue)
    ImageView ivBookOverdue;
    @BindView(R.id.iv_book_hide)
    ImageView ivBookHide;

    public WnatBookAdapter(@Nullable List<RequestMsgBean> data) {
        super(R.layout.item_book_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RequestMsgBean item) {
        // Must run before any field is used; otherwise the fields would still refer to the
        // previously bound row, or be null on the first bind.
        ButterKnife.bind(this, helper.itemView);
        ivLabel.setVisibility(View.GONE);
        ImageLoader2.loadImage(this.mContext, item.getBook().getPic(), ivBookCover);
        tvBookName.setText(item.getBook().getTitle());
    }
}
