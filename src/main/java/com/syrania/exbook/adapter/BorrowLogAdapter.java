/*
 * Lists borrow-log entries as book covers with titles, using BookCoverHolder in place of the
 * library's default row holder and showing each entry's hidden flag in a read-only check box.
 */
package com.syrania.exbook.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.holder.BookCoverHolder;
import com.syrania.exbook.view.SmoothCheckBox;

import java.util.List;

public class BorrowLogAdapter extends BaseQuickAdapter {
    public BorrowLogAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Routing through createHolder gives every row a BookCoverHolder, which convert relies on when
     * it casts the helper.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createHolder(view);
    }
    protected  BookCoverHolder createHolder(View itemView){
        return new BookCoverHolder(itemView);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBorrowLog((BookCoverHolder) helper, (SearchBookBean.Borrowlog)item);
    }

    /**
     * Items must be SearchBookBean.Borrowlog objects; the box is disabled so it only reports
     * state, and it is checked when getHidden returns 1.
     */
    protected void bindBorrowLog(BookCoverHolder helper, SearchBookBean.Borrowlog item) {
        helper.loadCover(R.id.shelf_book_cover_iv,item.getBook().getPic())
                .setText(R.id.shelf_book_name,item.getBook().getTitle())
                .setVisible(R.id.shelf_flag_false_iv,false)
        ;
        SmoothCheckBox scb =(SmoothCheckBox)helper.getView(R.id.cb_select_item);
        scb.setEnabled(false);
        scb.setChecked(item.getHidden()==1);
    }
}
