/*
 * Shows two book-shelf pages in a pager with two tabs for choosing a book, in quick or normal mode
 * depending on the "quick_book" intent extra. initData copies that extra into public fields,
 * builds the pages and shows the hint in quick mode. The tabs and the pager keep each other in
 * step through updateTabs. The activity registers with EventBus when its layout id is requested,
 * unregisters in onDestroy, and closes itself when an event of type 444 arrives.
 */
package com.syrania.exbook.ui.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookShelfPagerAdapter;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.find.MyBookShelfActivity;
import com.syrania.exbook.utils.DbHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookSelectActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvLib;
    private TextView tvCol;
    private View vLeft;
    private View vRight;
    private int currentPage;
    /**
     * These are the values compared with the "quick_book" extra; only QUICK_BOOK_CODE switches
     * quick mode on in initData.
     */
    public static final int QUICK_BOOK_CODE = 258;
    public static final int NORMAL_BOOK_CODE = 259;
    /**
     * quickBook and wantLent start false and become true together only for QUICK_BOOK_CODE.
     */
    public boolean quickBook = false;
    public int quickBookType;
    // BookSelectFragment 读取: 259 返回所选书, 258 转到借出
    public int requestCode;
    public boolean wantLent;

    @Override
    public int getContentId() {
        EventBus bus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case this method runs more than once.
        if(!bus.isRegistered(this)){
            bus.register(this);
        }
        return R.layout.activity_select_book;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("选择书籍");
        tvLib = (TextView) findViewById(R.id.tv_lib);
        tvCol = (TextView) findViewById(R.id.tv_col);
        vLeft = findViewById(R.id.v_left);
        vRight = findViewById(R.id.v_right);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which matches neither code, so the screen stays in normal mode.
        quickBookType = getIntent().getIntExtra("quick_book",0);
        // requestCode copies the raw extra, so a value such as 259 or 0 passes through unchanged.
        requestCode = quickBookType;
        if (quickBookType==QUICK_BOOK_CODE){
            quickBook = true;
            wantLent = true;
            mTitleNameTv.setText("选择书籍");
            findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
        }
        List<MyBookShelfActivity.BookType> list = new ArrayList<>();
        list.add(new MyBookShelfActivity.BookType(0,"my"));
        // The second page is keyed by the current user's id as text; for example, id 42 gives
        // "42".
        list.add(new MyBookShelfActivity.BookType(1,DbHelper.getLastUser(this).getId()+""));
        viewPager.setAdapter(new BookShelfPagerAdapter(getSupportFragmentManager(),list));
    }

    @Override
    protected void initListener() {
        tvLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                updateTabs(0);
            }

        });
        tvCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                updateTabs(1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void updateTabs(int position) {
        // Position 0 highlights the first tab; any other position highlights the second.
        if (position == 0) {
            vLeft.setBackgroundResource(R.color.bar_theme_back);
            vRight.setBackgroundResource(R.color.white);
            tvLib.setTextColor(getResources().getColor(R.color.bar_theme_back));
            tvCol.setTextColor(getResources().getColor(R.color.text_gray_color));
        } else {
            vLeft.setBackgroundResource(R.color.white);
            vRight.setBackgroundResource(R.color.bar_theme_back);
            tvLib.setTextColor(getResources().getColor(R.color.text_gray_color));
            tvCol.setTextColor(getResources().getColor(R.color.bar_theme_back));
        }
    }

    /**
     * EventBus delivers to this method on the main thread because of its name; events of any type
     * other than 444 are ignored.
     */
    public void onEventMainThread (MyEvent event){
        if (event.type == 444) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in getContentId so the finished activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
