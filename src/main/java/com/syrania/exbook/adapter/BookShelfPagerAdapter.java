/*
 * Pager adapter that shows one BookSelectFragment per MyBookShelfActivity.BookType, and lets the
 * caller swap the type list so existing pages are retargeted instead of rebuilt.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrania.exbook.fragment.BookSelectFragment;
import com.syrania.exbook.ui.find.MyBookShelfActivity;

import java.util.List;

/**
 * 重写getItemPosition并返回POSITION_NONE，
 * 这样notifyDataSetChanged时会重新执行instantiateItem方法，并在其中更新Fragment的书籍类型
 */
public class BookShelfPagerAdapter extends FragmentPagerAdapter {
    private List<MyBookShelfActivity.BookType> bookTypes;

    public BookShelfPagerAdapter(FragmentManager fm, List<MyBookShelfActivity.BookType> fragments) {
        super(fm);
        this.bookTypes = fragments;
    }

    /**
     * Replacing the list and then calling notifyDataSetChanged makes the pager re-run
     * instantiateItem for every page, which pushes the new type into each fragment.
     */
    public void setBookTypes(List<MyBookShelfActivity.BookType> fragments) {
        this.bookTypes = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return BookSelectFragment.newInstance(bookTypes.get(position));
    }

    @Override
    public int getCount() {
        return bookTypes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When a fragment already exists for this position, the superclass returns it without
        // calling getItem, so setBookType is what keeps its type in step with bookTypes.
        BookSelectFragment item = (BookSelectFragment) super.instantiateItem(container, position);
        item.setBookType(bookTypes.get(position));
        return item;
    }
}
