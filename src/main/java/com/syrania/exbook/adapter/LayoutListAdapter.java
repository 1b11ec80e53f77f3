/*
 * Generic list adapter whose rows are all BorrowMsgHolder instances, each given the layout id
 * chosen at construction.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BorrowMsgHolder;

import java.util.List;

public class LayoutListAdapter<T> extends HolderListAdapter<T> {
    /**
     * Stays 0 when the two-argument constructor is used, and that value goes to BorrowMsgHolder
     * unchanged.
     */
    private int layout = 0;

    public LayoutListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public LayoutListAdapter(Context context, List<T> list, int layout) {
        super(context, list);
        this.layout = layout;
    }

    @Override
    protected BaseViewHolder<T> createHolder(ViewGroup parent, T obj) {
        return new BorrowMsgHolder<>(context, parent, this, layout);
    }
}
