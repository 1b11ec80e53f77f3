package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.SearchHistoryHolder;

import java.util.List;

/**
 * Lists strings by giving each row a SearchHistoryHolder built from the inherited context, the
 * parent view group and this adapter; the string itself does not decide the holder.
 */
public class StringAdapter extends HolderListAdapter<String> {
    public StringAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, String obj) {
        return new SearchHistoryHolder(context, parent, this);
    }
}
