/*
 * Raw-typed list adapter of LuckHolder rows, in which the selected position given at construction
 * goes to every new holder.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.LuckHolder;

import java.util.List;

public class SelectableAdapter extends HolderListAdapter {

    private int selectedPosition;

    public SelectableAdapter(Context context, List list, int position) {
        super(context, list);
        selectedPosition = position;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object o) {
        return new LuckHolder(context, parent, this, selectedPosition);
    }


    /**
     * Forwards only to currentHolder, the holder last bound by getView. It must therefore follow
     * at least one getView call, because currentHolder is null before that.
     */
    public void selectItem(int position) {
        ((LuckHolder)(currentHolder)).setSelectedPosition(position);
    }
}
