/*
 * Serves a ViewPager one prebuilt BookListFragment per book category and titles each tab with the
 * name of the category at the same index.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrania.exbook.bean.BookTypeBean;
import com.syrania.exbook.fragment.BookListFragment;

import java.util.List;

public class BookTypePagerAdapter extends FragmentPagerAdapter {
    private List<BookListFragment> fragments;
    private List<BookTypeBean> bookTypes;

    public BookTypePagerAdapter(FragmentManager fm, List<BookListFragment> fragments_, List<BookTypeBean> bookTypes) {
        super(fm);
        this.fragments = fragments_;
        this.bookTypes = bookTypes;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
     * instead of keeping existing pages in place.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * bookTypes is read by the same index as fragments, while getCount counts only fragments, so
     * bookTypes must hold at least as many entries.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return bookTypes.get(position).getCname();
    }
}
