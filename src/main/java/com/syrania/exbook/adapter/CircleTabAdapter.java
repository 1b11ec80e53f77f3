/*
 * Builds a fixed two-tab indicator pager for circle lists. Each tab is a TextView from tab_top
 * showing the title at its index. Each page is a new ListFragment that receives its list type
 * through its arguments.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.fragment.circle.ListFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class CircleTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private LayoutInflater inflater;
    public String[] titles;
    private int tabType;

    public CircleTabAdapter(FragmentManager fm, Context context, String[] titles, int type) {
        super(fm);
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.tabType = type;
    }

    /**
     * Always two tabs, so titles needs at least two entries.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView textView = (TextView) convertView;
        // A recycled convertView is reused, and a new tab view is inflated only when none is
        // given.
        if (convertView == null)
            textView = (TextView) inflater.inflate(R.layout.tab_top, container, false);
        textView.setText(titles[position]);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        ListFragment fragment = new ListFragment();
        Bundle bun = new Bundle();
        // With tabType 1, pages 0 and 1 get types 0 and 1; any other tabType shifts them by two,
        // so page 1 gets type 3.
        if (tabType == 1)
            bun.putInt("type", position);
        else
            bun.putInt("type", position + 2);
        fragment.setArguments(bun);
        return fragment;
    }
}
