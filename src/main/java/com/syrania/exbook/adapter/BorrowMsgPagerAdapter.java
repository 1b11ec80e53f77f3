/*
 * Fixed four-tab pager for borrow message fragments, with tab titles taken from a built-in array.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrania.exbook.fragment.BorrowMsgFragment;

import java.util.List;

public class BorrowMsgPagerAdapter extends FragmentPagerAdapter {

    List<BorrowMsgFragment> fragments;

    public BorrowMsgPagerAdapter(FragmentManager fm,List<BorrowMsgFragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    String[] titles = {"全部","待处理","已取消","召回中"};

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The count comes from titles, not from the list, so the fragments list must hold at least
     * four entries or getItem throws IndexOutOfBoundsException.
     */
    @Override
    public int getCount() {
        return titles.length;
    }
}
