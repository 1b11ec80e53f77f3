/*
 * Shows the user's published requests in two swipeable pages with a tab strip above them. initView
 * finds the tab strip and pager and sets the title. initData then builds BorrowPagerAdapter from a
 * list of two list URLs, attaches it to the pager and binds the strip to the pager last, once the
 * pager has its adapter.
 */
package com.syrania.exbook.ui.find;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BorrowPagerAdapter;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RequestNoteActivity extends BaseActivity {

    private PagerSlidingTabStrip slidingTabs;
    private ViewPager contentPager;

    @Override
    public int getContentId() {
        return R.layout.activity_note_request;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected void initView() {
        slidingTabs= (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        slidingTabs.setTextColorResource(R.color.text_gray_color);
        contentPager= (ViewPager) findViewById(R.id.viewpager);
        mTitleNameTv. setText("发布记录");
    }

    @Override
    protected void initData() {
        // Page order follows list order: index 0 is the borrow list and index 1 is the lend list.
        List<String> urls=new ArrayList<>();
        urls.add("https://app.readshare.example/stp/requirement/borrow_list/my");
        urls.add("https://app.readshare.example/stp/requirement/lend_list/my");

        BorrowPagerAdapter pagerAdapter=new BorrowPagerAdapter(getSupportFragmentManager(),urls);
        contentPager.setAdapter(pagerAdapter);
        slidingTabs.setViewPager(contentPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean setIsTitleBar() {
        // Returns true to ask the base class for its title bar, and also sets isSearchIcon as a
        // side effect.
        isSearchIcon=true;
        return true;
    }
}
