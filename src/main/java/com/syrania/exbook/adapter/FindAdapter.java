package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.FindHolder;

import java.util.List;

/**
 * Generic list adapter whose rows are all FindHolder instances, each built from the inherited
 * context, the parent view group and this adapter, whatever T is.
 */
public class FindAdapter<T> extends HolderListAdapter<T> {
    public FindAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, T obj) {
        return new FindHolder(context, parent, this);
    }
}
