/*
 * Untyped list adapter whose createHolder returns a BorrowRequestHolder2 for any item, ignoring
 * the item's class.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BorrowRequestHolder2;

import java.util.List;

public class BookCommentAdapter extends HolderListAdapter {
    public BookCommentAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        // The holder is built from the inherited context, the parent view and this adapter.
        return new BorrowRequestHolder2(context,parent,this);
    }
}
