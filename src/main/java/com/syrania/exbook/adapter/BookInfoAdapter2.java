/*
 * List adapter for BookInfo items that overrides only createHolder, returning a
 * BookSearchViewHolder for any book.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.BookSearchViewHolder;

import java.util.List;

public class BookInfoAdapter2 extends HolderListAdapter<BookInfo> {
    public BookInfoAdapter2(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder<BookInfo> createHolder(ViewGroup parent, BookInfo item) {
        // The item argument is not read, so the holder type never depends on the book's contents.
        return new BookSearchViewHolder(context,parent,this);
    }
}
