/*
 * Untyped list adapter whose createHolder returns a ShelfBookHolder2 for any item, built from the
 * inherited context, the parent view and this adapter.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ShelfBookHolder2;

import java.util.List;

public class RecommendBookAdapter extends HolderListAdapter {


    public RecommendBookAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        return new ShelfBookHolder2(context, parent, this);
    }
}
