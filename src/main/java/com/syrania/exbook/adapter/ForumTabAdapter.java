/*
 * Four-tab indicator pager that shows caller-supplied SpecialFragment2 pages under fixed titles
 * and also exposes each page's content view.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.circle.special.SpecialFragment2;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class ForumTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private LayoutInflater inflater;
    public String[] titles = {"最新", "最热", "书籍", "成员"};
    /**
     * Must hold at least four fragments, since getCount always reports 4 and getFragmentForPage
     * indexes this list directly.
     */
    List<SpecialFragment2> fragments;

    public ForumTabAdapter(FragmentManager fragmentManager, Context context,List<SpecialFragment2> fragments) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        this.fragments = fragments;

    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * Reads getContentView from the list entry at pos, so pos has the same 0 to 3 range as the
     * tabs.
     */
    public View getFragmentView(int pos){
        return fragments.get(pos).getContentView();
    }

    @Override
    public View getViewForTab(int position, View convertView,
                                 ViewGroup container) {
        // Recycled tab views are reused; the cast needs R.layout.tab_top to have a TextView root.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return convertView;
    }

    /**
     * The page fragment at this position; DoubleScrollView takes its scrollable view from it.
     */
    @Override
    public Fragment getFragmentForPage(int position) {

        // Returns the same list entry each time, so a page's fragment is always the object the
        // caller passed in.
        return fragments.get(position);
    }
}
