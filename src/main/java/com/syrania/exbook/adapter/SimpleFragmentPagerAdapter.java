/*
 * Pages a ViewPager through a given list of fragments, one page per entry in list order. The list
 * is kept as passed and must not be null, because getCount calls size on it.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments_) {
        super(fm);
        fragments = fragments_;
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
