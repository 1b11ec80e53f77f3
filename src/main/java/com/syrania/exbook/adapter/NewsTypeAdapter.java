/*
 * Adapter of category tiles, each showing a name from a BookTypeBean and an icon resource taken by
 * position from an int array. One constructor takes beans and uses the default icon array; the
 * other builds beans from plain names and uses a caller-supplied icon array.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookTypeBean;
import com.syrania.exbook.ui.res.NewsTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeAdapter extends BaseAdapter{

    private Context context;
    private List<BookTypeBean> types;
    /**
     * Indexed by position in getView, so it needs at least as many entries as there are types.
     */
    private int[] icons = NewsTypeActivity.CATEGORY_ICONS;

    public NewsTypeAdapter(Context context, List<BookTypeBean> types) {
        this.context = context;
        this.types = types;
    }

    // 固定分类: 名称与图标来自数组
    public NewsTypeAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.icons = icons;
        this.types = new ArrayList<>();
        for (final String name : names) {
            // The anonymous subclass overrides only getCname, the one value getView reads.
            types.add(new BookTypeBean() {
                @Override
                public String getCname() {
                    return name;
                }
            });
        }
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call and does not reuse convertView.
        View v = View.inflate(context, R.layout.item_news_type,null);
        TextView tvName = (TextView) v.findViewById(R.id.tv_type_name);
        ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_type_icon);
        tvName.setText(types.get(position).getCname());
        ivIcon.setImageResource(icons[position]);
        return v;
    }
}
