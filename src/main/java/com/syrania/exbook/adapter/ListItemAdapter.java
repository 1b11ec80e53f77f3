/*
 * Raw-typed list adapter that draws every row with a SchoolSearchHolder.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.SchoolSearchHolder;

import java.util.List;

public class ListItemAdapter extends HolderListAdapter {

    public ListItemAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object o) {
        return new SchoolSearchHolder(context, parent, this);
    }

}
