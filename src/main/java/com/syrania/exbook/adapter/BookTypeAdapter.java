/*
 * Shows each book category as one row of the item_e_book_type layout, putting the category's
 * getCname value into tv_type_name; a null data list is passed straight to the base adapter.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookTypeBean;

import java.util.List;

public class BookTypeAdapter extends BaseQuickAdapter<BookTypeBean, BaseViewHolder> {

    public BookTypeAdapter(@Nullable List<BookTypeBean> data) {
        super(R.layout.item_e_book_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookTypeBean item) {

        helper.setText(R.id.tv_type_name, item.getCname());
    }
}
