/*
 * Generic list adapter whose rows are MyBorrowHolder instances, each given the column count passed
 * at construction.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.MyBorrowHolder;

import java.util.List;

public class IndexedAdapter<T> extends HolderListAdapter<T> {

    int columns;

    public IndexedAdapter(Context context, List list, int columns) {
        super(context, list);
        this.columns = columns;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, T entity) {
        return new MyBorrowHolder(context, parent, this, columns);
    }

}
