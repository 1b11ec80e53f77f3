/*
 * Generic list adapter that draws every row with a BookResultHolder and hands each one the boolean
 * flag fixed at construction.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BookResultHolder;

import java.util.List;

public class FlaggedGenericAdapter<T> extends HolderListAdapter<T> {

    /**
     * True unless the three-argument constructor sets it otherwise.
     */
    boolean flag = true;

    public FlaggedGenericAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public FlaggedGenericAdapter(Context context, List<T> items, boolean flag) {
        super(context, items);
        this.flag = flag;
    }

    @Override
    protected BaseViewHolder<T> createHolder(ViewGroup parent, Object o) {
        return new BookResultHolder<T>(context, parent, this, flag);
    }

}
