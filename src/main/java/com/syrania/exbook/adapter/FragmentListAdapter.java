/*
 * Pages a list of fragments through FragmentPagerAdapter, one page for each list entry, in list
 * order.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> f) {
        super(fm);
        if (f != null) {
            this.fragments = f;
        } else {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.fragments = new ArrayList<>();
        }
    }

    public List<Fragment> getFragments(){
        // Returns the stored list itself, so edits to it change what getItem and getCount return.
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
