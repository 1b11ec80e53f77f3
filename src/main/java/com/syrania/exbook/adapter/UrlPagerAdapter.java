/*
 * Pager of MagazineReadFragment pages, each receiving its web address as the "url" argument. The
 * state-saving base class can destroy off-screen fragments and later request them again through
 * getItem.
 */
package com.syrania.exbook.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syrania.exbook.fragment.MagazineReadFragment;

import java.util.List;

/**
 * 每页用 MagazineReadFragment 显示一个网页，最后一页固定显示同一篇文章
 */
public class UrlPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> urls;

    public UrlPagerAdapter(FragmentManager supportFManager, List<String> urls) {
        super(supportFManager);
        this.urls = urls;

    }

    @Override
    public Fragment getItem(int position) {
        MagazineReadFragment fragment = new MagazineReadFragment();
        Bundle bundle = new Bundle();
        // The last position always gets the fixed article address, so the list's last entry is
        // never shown. With three urls, pages 0 and 1 show urls 0 and 1, and page 2 shows the
        // fixed article.
        if (position == urls.size() - 1) {
            bundle.putString("url", "http://articles.example/s/book-intro");
        } else {
            bundle.putString("url", urls.get(position));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
