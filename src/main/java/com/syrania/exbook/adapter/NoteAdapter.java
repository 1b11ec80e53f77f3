/*
 * Untyped list adapter whose createHolder returns a FriendItemHolder for any item, built from the
 * inherited context, the parent view and this adapter.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.FriendItemHolder;

import java.util.List;

public class NoteAdapter extends HolderListAdapter {
    public NoteAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        return new FriendItemHolder(context,parent,this);
    }
}
