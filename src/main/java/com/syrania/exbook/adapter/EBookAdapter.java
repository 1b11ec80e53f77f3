/*
 * Shows EBookBean.EBook items, drawing each row with a MagazineHolder; the constructor takes a raw
 * List, so element types are not checked at compile time.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.MagazineHolder;

import java.util.List;

public class EBookAdapter extends HolderListAdapter<EBookBean.EBook> {

    public EBookAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, EBookBean.EBook eBook) {
        return new MagazineHolder(context, parent, this);
    }

}
