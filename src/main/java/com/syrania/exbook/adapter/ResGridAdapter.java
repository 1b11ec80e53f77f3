/*
 * Raw-typed list adapter whose rows are all ResGridHolder instances showing the resource grid item
 * layout.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;

import java.util.List;

public class ResGridAdapter extends HolderListAdapter {

    public ResGridAdapter(Context context, List list) {
        super(context,list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object o) {
        return new ResGridHolder(context,parent,this);
    }
}
