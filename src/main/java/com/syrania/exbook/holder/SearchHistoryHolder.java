/*
 * Shows one search-history keyword as the text of tv_history in the inflated history row.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;

/**
 * Row for one search-history keyword. SearchActivity reads the keyword back from tv_history.
 */
public class SearchHistoryHolder extends BaseViewHolder<String> {

    private TextView keywordView;

    public SearchHistoryHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null parent, so the layout params on the root are ignored.
        return inflater.inflate(R.layout.item_history_foot_layout, null);
    }

    @Override
    protected void initViews(View convertView) {
        keywordView = (TextView) convertView.findViewById(R.id.tv_history);
    }

    @Override
    protected void bindData(String keyword, int position) {
        // A null keyword shows an empty row.
        keywordView.setText(keyword);
    }
}
