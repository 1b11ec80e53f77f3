/*
 * Shows a list of BookInfo rows, each drawn by a PersonalBookHolder, and hands the divider flag
 * chosen at construction unchanged to every holder.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.PersonalBookHolder;

import java.util.List;

public class BookListAdapter extends HolderListAdapter<BookInfo> {

    boolean showDivider;
    /**
     * The two-argument constructor leaves showDivider at its default of false.
     */
    public BookListAdapter(Context context, List<BookInfo> list) {
        super(context, list);
    }

    public BookListAdapter(Context context, List<BookInfo> list, boolean showDivider) {
        super(context, list);
        this.showDivider = showDivider;
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, BookInfo o) {
        return new PersonalBookHolder(context, parent, this, showDivider);
    }
}
