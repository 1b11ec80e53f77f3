/*
 * Lists items of any type, giving every row a BorrowRequestHolder that also receives the one
 * BookInfo passed at construction, so all rows share the same book.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BorrowRequestHolder;

import java.util.List;

public class BookInfoAdapter<T> extends HolderListAdapter<T> {

    /**
     * Shared by every holder this adapter creates.
     */
    BookInfo info;

    public BookInfoAdapter(Context context, List<T> list, BookInfo info) {
        super(context, list);
        this.info = info;
    }

    @Override
    protected BaseViewHolder<T> createHolder(ViewGroup parent, T entity) {
        return new BorrowRequestHolder<>(context, parent, this, info);
    }


}
