package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BookBorrowHolder;
import com.syrania.exbook.holder.BookResultHolder2;

import java.util.List;

/**
 * Generic list adapter that picks one row holder type for the whole list when it is constructed.
 */
public class ModeListAdapter<T> extends HolderListAdapter<T> {

    /**
     * When true, every row uses BookBorrowHolder, otherwise BookResultHolder2; the two-argument
     * constructor leaves it false.
     */
    boolean alternate = false;
    public ModeListAdapter(Context context, List<T> list) {
        super(context, list);
    }
    public ModeListAdapter(Context context, List<T> list, boolean alternate) {
        super(context, list);
        this.alternate = alternate;
    }

    @Override
    protected BaseViewHolder<T> createHolder(ViewGroup parent, T obj) {
        return alternate?new BookBorrowHolder(context, parent, this):new BookResultHolder2(context, parent, this);
    }
}
