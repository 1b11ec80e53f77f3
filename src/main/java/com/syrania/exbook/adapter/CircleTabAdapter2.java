/*
 * Tab adapter for a four-page indicator pager: each tab is an inflated text view showing a title,
 * page 0 is a SpecialFragment, and the other pages are CircleFragments that differ only in the
 * article-list endpoint they receive.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.fragment.CircleFragment;
import com.syrania.exbook.ui.circle.special.SpecialFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class CircleTabAdapter2 extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private LayoutInflater inflater;
    public String[] titles = {"专题", "推荐", "最新", "关注"};

    public CircleTabAdapter2(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Hard-coded to match the four titles, which getViewForTab indexes by position.
        return 4;
    }

    @Override
    public View getViewForTab(int position, View convertView,
                                 ViewGroup container) {
        // Recycled tab views are reused; the cast below needs R.layout.tab_top to have a TextView
        // as its root.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Default endpoint, kept for any position above 3; position 2 sets the same value
        // explicitly.
        String url = "https://app.reading.example/stp/article/list";
        switch (position) {
            case 0:
                return SpecialFragment.newInstance();
            case 1:
                url = "https://app.reading.example/stp/article/list/recommend";
                break;
            case 2:
                url = "https://app.reading.example/stp/article/list";
                break;
            case 3:
                url = "https://app.reading.example/stp/article/list/attention";
                break;
        }
        CircleFragment circleFragment = new CircleFragment();

        // 动态加载Fragment时可以通过以下方式传递参数
        Bundle bundle = new Bundle();
        // Passing the endpoint through arguments rather than a setter lets the framework restore
        // it when it recreates the fragment.
        bundle.putString("url", url);
        circleFragment.setArguments(bundle);
        return circleFragment;
    }

}
