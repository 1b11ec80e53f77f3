// Stand-in for ViewPagerIndicator: d is the obfuscated IndicatorViewPager (a(adapter) = setAdapter) and d.a_2 the
// obfuscated IndicatorFragmentPagerAdapter (a() = getCount, a(int, View, ViewGroup) = getViewForTab,
// a(int) = getFragmentForPage).
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class d extends IndicatorViewPager {
    public d(c indicator, ViewPager viewPager) {
        super(indicator, viewPager);
    }

    public void a(IndicatorFragmentPagerAdapter adapter) {
        setAdapter(adapter);
    }

    public abstract static class a_2 extends IndicatorFragmentPagerAdapter {
        public a_2(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int a();

        public abstract View a(int position, View convertView, ViewGroup container);

        public abstract Fragment a(int position);

        @Override
        public int getCount() {
            return a();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            return a(position, convertView, container);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return a(position);
        }
    }
}
