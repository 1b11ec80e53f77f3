/*
 * Shows one physical copy of a book as a table row with its barcode, state, current location and
 * library, shading rows in alternating colors. initViews caches the four text views, and bindData
 * fills them from a BookHolding.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.HoldingBean;

public class HoldingHolder extends BaseViewHolder<HoldingBean.BookHolding> {


    private TextView barcodeView;
    private TextView statusView;
    private TextView localView;
    private TextView schoolView;

    public HoldingHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_table_layout, null);
    }

    @Override
    protected void initViews(View convertView) {
        barcodeView = (TextView) findView(R.id.tv_barcode);
        statusView = (TextView) findView(R.id.tv_status);
        localView = (TextView) findView(R.id.tv_local);
        schoolView = (TextView) findView(R.id.tv_school);
    }

    @Override
    protected void bindData(HoldingBean.BookHolding datas, int position) {
        // Even positions get white and odd ones get grey_white, e.g. position 3 is grey. Both
        // branches set a color, so the shade never carries over from an earlier item.
        if (position % 2 == 0) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_white));
        }
        HoldingBean.BookHolding holding = datas;
        barcodeView.setText(holding.getBarcode());
        statusView.setText(holding.getState());
        localView.setText(holding.getCurlocal());
        schoolView.setText(holding.getCurlib());
    }


}
