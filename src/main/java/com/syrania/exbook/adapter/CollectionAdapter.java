/*
 * Untyped list adapter whose createHolder returns a CommentViewHolder for any item, built from the
 * inherited context, the parent view and this adapter.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.CommentViewHolder;

import java.util.List;

public class CollectionAdapter extends HolderListAdapter {
    public CollectionAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        return new CommentViewHolder(context,parent,this);
    }
}
