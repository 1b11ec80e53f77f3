/*
 * State-saving pager of card fragments that also serves as the CardContainer from which a
 * CardPageTransformer reads cards and base elevation.
 */
package com.syrania.exbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.syrania.exbook.ui.luck.fragment.BaseFragment;

import java.util.List;

public class LuckCardPagerAdapter extends FragmentStatePagerAdapter implements CardContainer{

    private List<BaseFragment> fragments;
    private float scale;

    public LuckCardPagerAdapter(FragmentManager fm, float scale,List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.scale = scale;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container,position);
        // The superclass may return a fragment restored from saved state rather than the list
        // entry, so writing it back keeps getCardAt pointing at the fragment actually on screen.
        fragments.set(position,(BaseFragment)fragment);
        return fragment;
    }

    @Override
    public CardView getCardAt(int position) {
        return fragments.get(position).getCardView();
    }

    @Override
    public float getBaseElevation() {
        // The scale given to the constructor serves as the base elevation, which the transformer
        // lifts to between 1 and 7 times its value.
        return scale;
    }
}
