/*
 * List adapter for TEXTBookListBean.TextBook items that overrides only createHolder, returning a
 * TextBookHolder for any item built from the inherited context, the parent view and this adapter.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.TEXTBookListBean;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.TextBookHolder;

import java.util.List;

public class TextBookAdapter extends HolderListAdapter<TEXTBookListBean.TextBook> {
    public TextBookAdapter(Context context, List<TEXTBookListBean.TextBook> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder<TEXTBookListBean.TextBook> createHolder(ViewGroup parent, TEXTBookListBean.TextBook item) {
        return new TextBookHolder(context,parent,this);
    }
}
