/*
 * Holder that inflates the resource grid item layout without a parent. Its view setup and data
 * binding are empty, so every row shows the layout exactly as defined, whatever its item.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrania.exbook.R;
import com.syrania.exbook.holder.BaseViewHolder;

public class ResGridHolder extends BaseViewHolder {

    public ResGridHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_res_gridview,null);
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void bindData(Object data, int position) {

    }


}
