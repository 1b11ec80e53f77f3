/*
 * Shows borrowing messages on four swipeable tabs and links to the lend and borrow record screens.
 * initData creates four BorrowMsgFragment pages, attaches them through BorrowMsgPagerAdapter to
 * the ViewPager and the tab strip, and schedules page 0 to load. The page-change listener from
 * initListener loads each other page the first time it is selected. loadedPages is the record,
 * shared by both paths, that keeps a page from loading twice.
 */
package com.syrania.exbook.ui.borrow;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BorrowMsgPagerAdapter;
import com.syrania.exbook.fragment.BorrowMsgFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BorrowsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.lly_out_book)
    RelativeLayout llyOutBook;
    @BindView(R.id.lly_get_book)
    RelativeLayout llyGetBook;
    @BindView(R.id.sliding_tabs)
    PagerSlidingTabStrip slidingTabs;
    @BindView(R.id.vp_borrow_msg)
    ViewPager vpBorrowMsg;
    /**
     * Positions whose messages have been requested; a position is added once and never removed, so
     * going back to a tab does not reload it.
     */
    List<Integer> loadedPages = new ArrayList<>();//已经加载过的页面

    /**
     * The same list the adapter shows, so calling loadMessages on fragments.get(i) acts on tab i.
     */
    private List<BorrowMsgFragment> fragments;

    @Override
    public int getContentId() {
        return R.layout.activity_borrows;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields; slidingTabs on the next line needs this.
        ButterKnife.bind(this);
        slidingTabs.setTextColorResource(R.color.text_gray_color);
        mTitleNameTv.setText("借阅记录");
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initData() {
        fragments = createFragments();
        BorrowMsgPagerAdapter pagerAdapter = new BorrowMsgPagerAdapter(getSupportFragmentManager(), fragments);
        vpBorrowMsg.setAdapter(pagerAdapter);
        // A limit of 4 with 4 pages keeps every fragment's view alive while swiping, so loaded
        // lists are not dropped and rebuilt.
        vpBorrowMsg.setOffscreenPageLimit(4);
        slidingTabs.setViewPager(vpBorrowMsg);
        // onPageSelected does not fire for the page shown first, so page 0 is loaded here,
        // once the pager has built the fragments' views (the reply fills page 0's list view).
        loadedPages.add(0);
        vpBorrowMsg.post(() -> fragments.get(0).loadMessages(0));
    }

    private List<BorrowMsgFragment> createFragments() {
        List<BorrowMsgFragment> fragments = new ArrayList<>();
        // The four fragments are identical; each learns its tab only from the position passed to
        // loadMessages.
        for (int i = 0; i < 4; i++) {
            fragments.add(new BorrowMsgFragment());
        }
        return fragments;
    }

    @Override
    protected void initListener() {
        llyGetBook.setOnClickListener(this);
        llyOutBook.setOnClickListener(this);
        vpBorrowMsg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is autoboxed for indexOf, and -1 means not loaded yet; swiping 0, 1, 0,
                // 1 loads page 1 once, on the first arrival.
                if (loadedPages.indexOf(position) == -1) {
                    fragments.get(position).loadMessages(position);
                    loadedPages.add(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // "type" 1 opens MyBorrowActivity for lend-out records, and 0 for borrow records.
            case R.id.lly_out_book://出借记录
                Intent intentO = new Intent(mContext, MyBorrowActivity.class);
                intentO.putExtra("type", 1);
                startActivity(intentO);
                break;
            case R.id.lly_get_book://借阅记录
                Intent intentG = new Intent(mContext, MyBorrowActivity.class);
                intentG.putExtra("type", 0);
                startActivity(intentG);
                break;
            default:
                break;
        }
    }
}
