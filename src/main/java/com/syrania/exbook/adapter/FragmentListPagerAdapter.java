/*
 * Pages a ViewPager through a list of fragments supplied by the caller, one page per entry in list
 * order.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments_) {
        super(fm);
        // A null list becomes an empty one, so getCount returns zero instead of failing.
        if (fragments_ != null)
        this.fragments = fragments_;
        else
            this.fragments = new ArrayList<>();
    }

    /**
     * Returns the list held by the adapter itself, so the pager sees changes to it only after
     * notifyDataSetChanged.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
