/*
 * Fragment pager over a growable list that also supplies tab titles from a separate array.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 为ViewPager创建Fragment列表外部动态添加Fragment，并设置标题
 */
public class FragmentListPagerAdapter2 extends FragmentPagerAdapter {
    protected List<Fragment> fragments;
    protected String[] titles;

    public FragmentListPagerAdapter2(FragmentManager fm) {
        this(fm, null,null);
    }

    public FragmentListPagerAdapter2(FragmentManager fm, List<Fragment> fragments,String[] titles) {
        super(fm);
        // A null list becomes an empty one, so the count starts at 0 rather than failing.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.titles = titles;
    }

    /**
     * The pager is not notified here; callers add fragments before attaching the adapter or call
     * notifyDataSetChanged afterwards.
     */
    public void addFragment(Fragment fragment) {
        if (isFragmentListNull()) {
            fragments = new ArrayList<Fragment>();
        }
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return isFragmentListNull() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return isFragmentListNull() ? 0 : fragments.size();
    }

    public boolean isFragmentListNull() {
        return fragments == null;
    }

    /**
     * titles is null after the one-argument constructor and needs an entry for every page before a
     * title is requested, or this throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
