/*
 * Shows one GuessLikeFragment per guess-like category and lets the caller replace the whole
 * category list. The page count, each tab title and each fragment's data all come from that list
 * by index.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrania.exbook.bean.GuessLikeBean;
import com.syrania.exbook.fragment.GuessLikeFragment;

import java.util.List;

public class GuessLikePagerAdapter extends FragmentPagerAdapter {

    private List<GuessLikeBean.GuessCataBean> categories;

    public GuessLikePagerAdapter(FragmentManager fm, List<GuessLikeBean.GuessCataBean> cataBeans) {
        super(fm);
        this.categories = cataBeans;
    }

    /**
     * Replacing the list and notifying makes the pager ask getCount again, and POSITION_NONE makes
     * it rebuild every page.
     */
    public void setCategories(List<GuessLikeBean.GuessCataBean> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return GuessLikeFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * FragmentPagerAdapter can return a fragment still held by the FragmentManager without calling
     * getItem, so the current category is pushed onto it here to keep it in step after
     * setCategories.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GuessLikeFragment fragment = (GuessLikeFragment) super.instantiateItem(container, position);
        fragment.setCataBean(categories.get(position));
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCatagory();
    }
}
