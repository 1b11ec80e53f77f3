/*
 * Shows one school search result as a single line of text.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;

public class SchoolSearchHolder extends BaseViewHolder {
	private TextView nameView;
	public SchoolSearchHolder(Context context, ViewGroup parent,
			BaseAdapter adapter) {
		super(context, parent, adapter);
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_school_search, null);
	}

	@Override
	protected void initViews(View itemView) {
		nameView = (TextView) itemView.findViewById(R.id.tv_school_name);
	}

	@Override
	protected void bindData(Object t, int position) {
		// Displays the item's toString, so any item type can be shown; a null item throws
		// NullPointerException.
		nameView.setText(t.toString());
	}



}
