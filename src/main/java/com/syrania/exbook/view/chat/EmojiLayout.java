package com.syrania.exbook.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrania.exbook.utils.EmojiUtils;

import java.util.ArrayList;

/**
 * 表情面板：七列的表情网格，右下角一个删除键。点表情回调 (false, 表情)，点删除回调 (true, null)。
 */
public class EmojiLayout extends LinearLayout {
    private final ArrayList<EmojiUtils.EmojiEntry> emojis = new ArrayList<>();
    private final BaseAdapter adapter;
    private EmojiSelectListener listener;

    public interface EmojiSelectListener {
        void onEmojiSelect(boolean isDelete, EmojiUtils.EmojiEntry emoji);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final int cell = (int) (40 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size();
            }

            @Override
            public Object getItem(int position) {
                return emojis.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
                view.setPadding(cell / 5, cell / 5, cell / 5, cell / 5);
                view.setImageResource(emojis.get(position).resId);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onEmojiSelect(false, emojis.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_input_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEmojiSelect(true, null);
            }
        });
        LayoutParams params = new LayoutParams(cell, cell);
        params.gravity = Gravity.RIGHT;
        addView(delete, params);
    }

    public void setDatas(ArrayList<EmojiUtils.EmojiEntry> datas) {
        emojis.clear();
        emojis.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    public void setOnEmojiItemClickListener(EmojiSelectListener listener) {
        this.listener = listener;
    }
}
