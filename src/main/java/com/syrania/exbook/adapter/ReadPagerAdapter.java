/*
 * Pager that shows one ReadPagerFragment per ReadInfo. setItems replaces the list and refreshes
 * it, and each page fetched through instantiateItem is reset to the item now at its position.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrania.exbook.bean.ReadBean;
import com.syrania.exbook.fragment.ReadPagerFragment;

import java.util.List;

public class ReadPagerAdapter extends FragmentPagerAdapter {


    private List<ReadBean.ReadInfo> items;

    public ReadPagerAdapter(FragmentManager fm, List<ReadBean.ReadInfo> items) {
        super(fm);
        this.items = items;
    }

    public void setItems(List<ReadBean.ReadInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ReadPagerFragment.newInstance(items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 复用的 Fragment 也要刷新为当前位置的数据
        ReadPagerFragment fragment = (ReadPagerFragment) super.instantiateItem(container, position);
        fragment.setInfo(items.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is stale after
        // notifyDataSetChanged, so pages are rebuilt through instantiateItem with the new list's
        // data.
        return POSITION_NONE;
    }

}
