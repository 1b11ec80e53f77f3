/*
 * Generic list adapter that renders any item type through BorrowMsgHolder2, creating one new
 * holder per freshly created row.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BorrowMsgHolder2;

import java.util.List;

public class GenericListAdapter<T> extends HolderListAdapter<T> {

    public GenericListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, T o) {
        return new BorrowMsgHolder2(context, parent, this);
    }

}
