/*
 * A raw-typed HolderListAdapter that accepts a list of any element type and renders every element
 * with a BookSearchHolder, whatever the item's class.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BookSearchHolder;

import java.util.List;

/**
 * 通用邦定源列表适配器
 */
public class RawListAdapter extends HolderListAdapter {

    public RawListAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object data) {
        return new BookSearchHolder(context, parent, this);
    }

}
