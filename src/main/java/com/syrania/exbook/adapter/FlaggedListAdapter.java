/*
 * Raw-typed list adapter whose rows are ShelfBookHolder instances, each given the same boolean
 * flag.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ShelfBookHolder;

import java.util.List;

public class FlaggedListAdapter extends HolderListAdapter {


    public FlaggedListAdapter(Context context, List list, boolean flag) {
        super(context, list);
        this.flag = flag;
    }

    /**
     * Defaults to false for the two-argument constructor. Field initializers run before the
     * constructor body, so the value set by the three-argument constructor is not overwritten.
     */
    boolean flag = false;

    public FlaggedListAdapter(Context context, List list) {
        super(context,list);
    }


    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object o) {
        return new ShelfBookHolder(context, parent, this, flag);
    }
}
