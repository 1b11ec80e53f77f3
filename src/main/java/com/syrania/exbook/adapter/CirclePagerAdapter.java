/*
 * Four-tab pager over caller-supplied SpecialFragment2 pages, where the tab count and titles come
 * from the fixed TITLES array and each page's custom tab view is taken from its own fragment.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.syrania.exbook.ui.circle.special.SpecialFragment2;

import java.util.ArrayList;
import java.util.List;

public class CirclePagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"最新", "最热", "书籍", "成员"};

    private List<SpecialFragment2> fragments = new ArrayList<>();

    public CirclePagerAdapter(FragmentManager fm, List<SpecialFragment2> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public View getTabView(int position) {
        return fragments.get(position).getTabView();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is fixed at four by TITLES, not by the list size, so the fragments list must
        // hold at least four entries in title order.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

}
