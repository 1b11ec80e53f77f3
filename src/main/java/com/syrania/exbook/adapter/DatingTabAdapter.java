package com.syrania.exbook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.luck.fragment.MyDatingChildFragment;

public class DatingTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * The order must match the positions passed to newInstance. There must be at least as many
     * titles as the count returned by getCount().
     */
    public String[] titles = {"约会中", "结束"};

    private LayoutInflater inflater;

    public DatingTabAdapter(FragmentManager fragmentManager, Context mCtx) {
        super(fragmentManager);
        inflater = LayoutInflater.from(mCtx);
    }

    // number of tabs
    @Override
    public int getCount() {
        return 2;
    }

    // tab view for the given position
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Inflates only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        // The root of tab_top must be a TextView, or this cast throws ClassCastException.
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return textView;
    }

    // page fragment for the given position
    @Override
    public Fragment getFragmentForPage(int position) {
        // Returns a new fragment on every call, built only from the tab position.
        return MyDatingChildFragment.newInstance(position);
    }

}
