package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.GuessCataHolder;

import java.util.List;

/**
 * Untyped list adapter whose rows are all GuessCataHolder instances, each built from the inherited
 * context, the parent view group and this adapter.
 */
public class PlainListAdapter extends HolderListAdapter{
    public PlainListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object obj) {
        return new GuessCataHolder(context, parent, this);
    }
}
