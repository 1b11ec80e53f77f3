/*
 * General indicator pager adapter that pairs caller-supplied fragments with caller-supplied tab
 * titles, showing each title in a text tab view.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class TitledFragmentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


    private LayoutInflater inflater;
    /**
     * Indexed by page position, so it needs at least as many entries as there are fragments.
     */
    public String[] titles;
    private List<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fragmentManager, Context context,String[] titles,List<Fragment> fragments) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, and the titles array does not limit it.
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView,
                                 ViewGroup container) {
        // Recycled tab views are reused; the cast needs R.layout.tab_top to have a TextView root.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

}
