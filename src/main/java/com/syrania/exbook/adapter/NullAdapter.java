/*
 * HolderListAdapter subclass whose createHolder returns null for every item, so it supplies no row
 * holder of its own.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;

import java.util.List;

public class NullAdapter extends HolderListAdapter{
    public NullAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object obj) {
        return null;
    }
}
