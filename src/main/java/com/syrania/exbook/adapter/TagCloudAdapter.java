/*
 * Feeds a tag cloud five fixed category labels, each one a TextView inflated from
 * R.layout.tag_item_view.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.moxun.tagcloudlib.view.TagsAdapter;

public class TagCloudAdapter extends TagsAdapter {
    private String[] titles = new String[]{
            "美文","电子书","电影","新闻","杂志"
    };



    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        // The cast requires the layout's root to be a TextView, and a new view is inflated on
        // every call.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_item_view, parent, false);
        tv.setText(titles[position]);
        return tv;
    }

    @Override
    public void onThemeColorChanged(View v, int pos) {

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getPopularity(int position) {
        // With five titles, positions 0 to 4 give popularity 0 to 4; a position such as 7 would
        // wrap to 2.
        return position%5;
    }
}
