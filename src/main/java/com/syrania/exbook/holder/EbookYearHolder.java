/*
 * Shows one year's e-books as a grid nested inside a list row. Tapping a book in that grid opens
 * the magazine reader with the book's url and title.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.RawObjectListAdapter;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.bean.EbookYear;
import com.syrania.exbook.ui.res.MagazineReadActivity;
import com.syrania.exbook.view.MyGridView;

/**
 * 电子书
 *
 */
public class EbookYearHolder extends BaseViewHolder {

    private MyGridView bookGrid;

    public EbookYearHolder(Context context, ViewGroup root,
                           BaseAdapter adapter) {
        super(context, root, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.item_ebook_detail, null);
    }

    @Override
    protected void initViews(View root) {
        bookGrid = (MyGridView) findView(R.id.gv_ebook_item);
    }

    @Override
    protected void bindData(Object object, int position) {
        final EbookYear year = (EbookYear) object;
        // A new adapter is built on every bind, so a recycled row always shows the current year's
        // books.
        bookGrid.setAdapter(new RawObjectListAdapter(context, year.getEbooks()));
        // The listener captures this bind's year, and replacing it on each bind keeps clicks in
        // step with the grid's adapter.
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent intent = new Intent(context, MagazineReadActivity.class);
                // The position indexes the list that getEbooks() returns, the same call that fed
                // the adapter, and its items must be EBookBean.EBook.
                EBookBean.EBook eBook = (EBookBean.EBook) year.getEbooks().get(pos);
                intent.putExtra("url", eBook.getUrl());
                intent.putExtra("title", eBook.getTitle());
                context.startActivity(intent);
            }
        });
    }
}
