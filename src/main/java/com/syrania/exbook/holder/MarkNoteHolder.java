/*
 * Shows one saved mark as a list row: the mark text and its time string, copied straight from a
 * MarkBean with no formatting. The views are found once in initViews and reused on every bindData
 * call, so each bind overwrites both fields.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.MarkBean;

public class MarkNoteHolder extends BaseViewHolder<MarkBean>{

    private TextView timeText;
    private TextView markText;

    public MarkNoteHolder(Context context, ViewGroup viewGroup,
                          BaseAdapter adapter) {
        super(context, viewGroup, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup convertView) {
        return inflater.inflate(R.layout.item_mark_note, null);
    }

    @Override
    protected void initViews(View v) {
        markText = (TextView) v.findViewById(R.id.tv_mark);
        timeText = (TextView) v.findViewById(R.id.tv_time);
    }

    @Override
    protected void bindData(MarkBean data, int position) {
        markText.setText(data.getText());
        timeText.setText(data.getTime());
    }
}
