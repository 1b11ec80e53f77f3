/*
 * Raw-typed list adapter that renders every row through a SchoolRankHolder, with no extra settings
 * passed to the holder.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.SchoolRankHolder;

import java.util.List;

public class PlainAdapter extends HolderListAdapter {

    public PlainAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object o) {
        return new SchoolRankHolder(context,parent,this);
    }


}
