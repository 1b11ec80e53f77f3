/*
 * Raw-typed list adapter whose rows are all RequestMsgHolder instances, each told at creation
 * whether it is clickable.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.RequestMsgHolder;

import java.util.List;

public class CheckableAdapter extends HolderListAdapter {

    /**
     * Defaults to true, and the two-argument constructor keeps that default.
     */
    private boolean clickable = true;

    public CheckableAdapter(Context context, List list) {
        super(context, list);
    }

    public CheckableAdapter(Context context, List list, boolean clickable) {
        super(context, list);
        this.clickable = clickable;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object o) {
        return new RequestMsgHolder(context, parent, this, clickable);
    }

}
