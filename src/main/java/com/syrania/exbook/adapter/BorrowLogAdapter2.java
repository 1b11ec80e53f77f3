/*
 * BaseQuickAdapter for PsersonalBorrowlog records that inflates R.layout.item_borrow_book for each
 * row; the data list, which may be null, goes straight to the library base.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.PsersonalBorrowlog;

import java.util.List;

public class BorrowLogAdapter2 extends BaseQuickAdapter<PsersonalBorrowlog,BaseViewHolder> {


    public BorrowLogAdapter2(@Nullable List<PsersonalBorrowlog> data) {
        super(R.layout.item_borrow_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PsersonalBorrowlog item) {

    }
}
