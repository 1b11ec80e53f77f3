/*
 * List adapter for MarkBean entries, with each row drawn by a MarkNoteHolder that is created when
 * the ListView has no recycled view to reuse.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.MarkBean;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.MarkNoteHolder;

import java.util.List;

public class MarkAdapter extends HolderListAdapter<MarkBean> {

    public MarkAdapter(Context context, List<MarkBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, MarkBean o) {
        return new MarkNoteHolder(context, parent, this);
    }
}
