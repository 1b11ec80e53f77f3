package com.syrania.exbook.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Book row like BookResultHolder, without its own click on the info area: the list's item click
 * opens the book (GuessLikeCataActivity).
 */
public class BookResultHolder2<T> extends BookResultHolder<T> {

    public BookResultHolder2(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter, false);
    }
}
