/*
 * Two-tab pager in which each page is a new RequestNoteFragment whose "url" argument is the list
 * entry at that position, while the tab titles come from the fixed TITLES array.
 */
package com.syrania.exbook.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrania.exbook.fragment.RequestNoteFragment;

import java.util.List;

/**
 * 借入请求、借出请求两页，每页用 RequestNoteFragment 显示对应的 url
 */
public class BorrowPagerAdapter extends FragmentPagerAdapter {

    private List<String> urls;
    public final static String[] TITLES = {"借入请求","借出请求"};

    public BorrowPagerAdapter(FragmentManager supportFManager, List<String> urls) {
        super(supportFManager);
        this.urls = urls;

    }

    @Override
    public Fragment getItem(int position) {
        RequestNoteFragment fragment = new RequestNoteFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle carries the page address into the fragment and is kept when the
        // FragmentManager re-creates that fragment.
        bundle.putString("url", urls.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the url list, but titles come from a two-entry array, so the list
        // must hold no more than two urls, one per title.
        return urls.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
