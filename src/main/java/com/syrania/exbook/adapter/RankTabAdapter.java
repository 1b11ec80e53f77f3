/*
 * Adapter for a fixed row of three tabs. Each call inflates a tab, sizes it to an equal share of
 * the screen width and labels it, and the tab at selectedIndex is highlighted with orange text and
 * a visible underline. A split image separates the tabs and is hidden after the last one.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;

public class RankTabAdapter extends BaseAdapter {

    private String[] tabNames = new String[]{"私搭", "热门", "星榜"};

    private int itemWidth = 0;

    /**
     * Stays 0 within this class, so the first tab is the highlighted one.
     */
    private int selectedIndex = 0;

    private Context context;

    public RankTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = View.inflate(context, R.layout.item_order3, null);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The screen width is divided evenly, so on a 1080-pixel display each tab is 360 pixels
        // wide; integer division drops any remainder.
        itemWidth = (width) / tabNames.length;

        // A zero width leaves the layout's own width in place.
        if (itemWidth > 0) {
            View container = view.findViewById(R.id.order_listview_container);
            ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
            containerLayoutParams.width = itemWidth;
        }

        TextView txtName = (TextView) view.findViewById(R.id.order_listview_txtName);
        ImageView imgSplit = (ImageView) view.findViewById(R.id.order_listview_imgSplit);
        ImageView imgArrow = (ImageView)view.findViewById(R.id.order_listview_icon);
        View line = view.findViewById(R.id.line);

        txtName.setText(tabNames[i]);

        if (i == selectedIndex) {
            txtName.setTextColor(Color.parseColor("#FF6C00"));

            line.setVisibility(View.VISIBLE);
        } else {
            txtName.setTextColor(Color.parseColor("#666666"));

            line.setVisibility(View.INVISIBLE);
        }
        if (i < tabNames.length - 1) {
            imgSplit.setVisibility(View.VISIBLE);
        } else {
            imgSplit.setVisibility(View.GONE);
        }
        return view;
    }
}
