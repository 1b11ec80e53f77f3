/*
 * Binds one row of a school ranking list, showing the school's rank and name.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.SchoolInfo;

/**
 * Raw BaseViewHolder, so bindData receives Object and casts it to SchoolInfo; any other item type
 * throws.
 */
public class SchoolRankHolder extends BaseViewHolder {

    private TextView authorView;
    private TextView titleView;
    private TextView schoolView;
    private TextView rankView;
    private TextView countView;

    public SchoolRankHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
	super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
	return inflater.inflate(R.layout.item_lv_school_rank, null);
    }

    @Override
    protected void initViews(View itemView) {
	schoolView = (TextView) itemView.findViewById(R.id.tv_school);
    }

    @Override
    protected void bindData(Object t, int position) {
	SchoolInfo info = (SchoolInfo) t;
	// Rank is the position plus one, so the first row reads "1." followed by the college name.
	schoolView.setText((position + 1) + "." + info.getCollegename());
    }

}
