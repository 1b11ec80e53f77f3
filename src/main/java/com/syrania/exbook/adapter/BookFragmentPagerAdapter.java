package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrania.exbook.fragment.BookShelfFragment;

import java.util.List;

/**
 * 重写getItemPosition并返回POSITION_NONE，
 * 这样notifyDataSetChanged时会重新执行instantiateItem方法
 */
public class BookFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BookShelfFragment> fragments;

    public BookFragmentPagerAdapter(FragmentManager fm, List<BookShelfFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Replaces the caller's list without copying it. Because getItemPosition returns
     * POSITION_NONE, every page is rebuilt afterwards.
     */
    public void setFragments(List<BookShelfFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this item
        // id, so getItem runs only for new fragment instances. The cast requires every page to be a
        // BookShelfFragment.
        BookShelfFragment item = (BookShelfFragment) super.instantiateItem(container, position);
        return item;
    }

}
