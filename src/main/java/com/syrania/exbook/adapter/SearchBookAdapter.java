/*
 * Untyped list adapter whose createHolder returns a BorrowLogHolder for any item, built from the
 * inherited context, the parent view and this adapter.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BorrowLogHolder;

import java.util.List;

public class SearchBookAdapter extends HolderListAdapter {
    public SearchBookAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        return new BorrowLogHolder(context,parent,this);
    }
}
