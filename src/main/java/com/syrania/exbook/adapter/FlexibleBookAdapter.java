/*
 * List adapter for borrow-list items whose row layout is chosen once per adapter by a compact
 * flag.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BorrowBookHolder;
import com.syrania.exbook.holder.BorrowViewHolder;

import java.util.List;

/**
 * 可以灵活变动布局的借阅单适配器
 */
public class FlexibleBookAdapter extends HolderListAdapter {
    /**
     * Set only at construction; with no setter, switching layouts means building a new adapter.
     */
    boolean compactMode=false;

    public FlexibleBookAdapter(Context context, List items) {
        super(context, items);
    }

    public FlexibleBookAdapter(Context context, List items,boolean compactMode) {
        super(context, items);
        this.compactMode=compactMode;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        // Compact mode uses BorrowBookHolder for every row, otherwise BorrowViewHolder; the
        // two-argument constructor gives the non-compact layout.
        return  compactMode? new BorrowBookHolder(context,parent,this):
                new BorrowViewHolder(context,parent,this);
    }
}
