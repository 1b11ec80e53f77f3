/*
 * Shows a pager of reading items, reusing the news pager layout with a fixed title and no menu.
 * initData shows the first-run mask, creates the item list and posts one request. That request
 * sends a day number derived from the current time as its page parameter. A successful response
 * with status 0 is appended to readList. The pager adapter is built over readList on the first
 * load. Because the mask view is looked up in initData and used in initListener, initData has to
 * run first.
 */
package com.syrania.exbook.ui.res;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ReadPagerAdapter;
import com.syrania.exbook.bean.ReadBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends BaseActivity {
    private LinearLayout titleBar;
    private View backView;
    private TextView titleView;
    private View menuView;
    private ViewPager viewPager;
    private ReadPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private View maskView;
    /**
     * Collects every fetched item. The adapter is given this same list.
     */
    private List<ReadBean.ReadInfo> readList;
    int pageIndex = 1;
    /**
     * Sent as the page size alongside the day number.
     */
    int pageSize = 20;

    @Override
    public int getContentId() {
        return R.layout.activity_pager_news;
    }


    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        this.backView = findViewById(R.id.iv_back);
        this.viewPager = (ViewPager) findViewById(R.id.directionalviewpager);
        this.titleView = (TextView) findViewById(R.id.tv_tran_title);
        titleView.setText("美文阅读");
        findViewById(R.id.iv_menu).setVisibility(View.GONE);
        this.titleBar = (LinearLayout) findViewById(R.id.lly_bar);
        this.titleBar.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
    }

    @Override
    protected void initData() {
        // Looked up here instead of in initView. initListener sets its click listener, so it
        // relies on this having already run.
        maskView = findViewById(R.id.iv_mask);
        // This is the same "res_first" key that NewsPagerActivity uses, so only the first of the
        // two screens opened shows the mask.
        int res_first = (int) SharedPrefs.getValue(mContext, "res_first", 0);
        if (res_first == 0) {
            maskView.setVisibility(View.VISIBLE);
            SharedPrefs.putValue(mContext, "res_first", 1);
        }
        readList = new ArrayList<>();
        loadReadList();
    }

    @Override
    protected void initListener() {
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    private void loadReadList() {
        String readUrl = "https://api.reader.example/stp/ebook/read_list";

        // 10000 ms connection timeout.
        HttpUtils httpUtils = new HttpUtils(10000);
        //计算天数
        long time = (System.currentTimeMillis() / 1000 - 1501084800) / (3600 * 24);
        // Values above 30 are reduced modulo 30. For example, 45 becomes 15 and 31 becomes 1,
        // while 30 itself stays 30.
        if (time > 30) {
            time = time % 30;
        }
        TestLogger.debug("今天是:" + time + "天");
        // Posts a JSON body built from the token and the page parameters, with the day number in
        // place of a page index and a page size of 20.
        httpUtils.send(HttpRequest.HttpMethod.POST, readUrl, HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), HttpDealUtils.buildPageParams((int) time, pageSize)),
                new JsonCallback<ReadBean>(ReadBean.class) {
                    @Override
                    protected void onReadListReceived(ReadBean response) {
                        // Only status 0 is shown. Any other status, like a failure, leaves the
                        // pager as it was.
                        if (response.getStatus() == 0) {
                            List<ReadBean.ReadInfo> infos = response.getObj();
                            showReadList(infos);
                        }
                    }

                    @Override
                    protected void onReadListFailed(String msg) {

                    }
                });
    }

    private void showReadList(List<ReadBean.ReadInfo> infos) {
        // Appends the items first. The first call wraps readList in a new adapter, and later calls
        // pass that same list to setItems.
        readList.addAll(infos);
        if (pagerAdapter == null) {
            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new ReadPagerAdapter(fragmentManager, readList);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setItems(readList);
        }

    }
}
