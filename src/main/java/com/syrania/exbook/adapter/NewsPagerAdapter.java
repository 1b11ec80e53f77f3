/*
 * Pager that shows one NewsPagerFragment per news DataBean. setItems swaps the list and refreshes
 * it, and every page is pointed at its current item again whenever it is instantiated.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrania.exbook.bean.NewsBean;
import com.syrania.exbook.fragment.NewsPagerFragment;

import java.util.List;

public class NewsPagerAdapter extends FragmentPagerAdapter {


    private List<NewsBean.ResultBean.DataBean> items;

    public NewsPagerAdapter(FragmentManager fm, List<NewsBean.ResultBean.DataBean> items) {
        super(fm);
        this.items = items;
    }

    public void setItems(List<NewsBean.ResultBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return NewsPagerFragment.newInstance(items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 复用的 Fragment 也要刷新为当前位置的数据
        NewsPagerFragment fragment = (NewsPagerFragment) super.instantiateItem(container, position);
        fragment.setNews(items.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed after
        // notifyDataSetChanged. instantiateItem then runs again and pushes the new data into
        // reused fragments.
        return POSITION_NONE;
    }

}
