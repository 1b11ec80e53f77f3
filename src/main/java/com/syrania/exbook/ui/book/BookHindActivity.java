/*
 * Lets the user pick books on two shelf pages and hide them with two PUT requests in a fixed
 * order. initData builds two BookShelfFragment pages, and the tabs and the pager keep each other
 * in step through updateTabs. The title-bar action, searchOnClick, collects the checked items from
 * both fragments. The borrow-log request runs first, and only its success starts the shelf
 * request, whose reply arrives in getResponseForHttp. Each failure path dismisses the progress
 * dialog and leaves the screen open; full success posts an event, sets RESULT_OK and finishes.
 */
package com.syrania.exbook.ui.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookFragmentPagerAdapter;
import com.syrania.exbook.bean.CollectData;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.BookShelfFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.find.MyBookShelfActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.TestLogger;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookHindActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tvLib;
    private TextView tvCol;
    private View vLeft;
    private View vRight;
    private int currentPage;
    /**
     * Both fragments are kept so searchOnClick can read their checked items: the first page
     * supplies borrows, the second supplies collects.
     */
    private BookShelfFragment myFragment;
    private BookShelfFragment publicFragment;

    @Override
    public int getContentId() {
        return R.layout.activity_select_book;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Turns on the title-bar action view; initView relabels it as the confirm button that
        // triggers searchOnClick.
        isSearchIcon = true;//显示隐藏按钮
        return true;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("隐藏书籍");
        tvLib = (TextView) findViewById(R.id.tv_lib);
        tvCol = (TextView) findViewById(R.id.tv_col);
        vLeft = findViewById(R.id.v_left);
        vRight = findViewById(R.id.v_right);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mBarSearchTv.setText("确认");
    }

    @Override
    protected void initData() {
        List<BookShelfFragment> list = new ArrayList<>();
        myFragment = BookShelfFragment.newInstance(new MyBookShelfActivity.BookType(0,"my"));
        list.add(myFragment);
        publicFragment = BookShelfFragment.newInstance(new MyBookShelfActivity.BookType(1,""));
        list.add(publicFragment);
        // List order fixes the page indices: page 0 is the "my" shelf and page 1 the other,
        // matching the 0 and 1 used by the tabs and updateTabs.
        viewPager.setAdapter(new BookFragmentPagerAdapter(getSupportFragmentManager(),list));
    }

    @Override
    protected void initListener() {
        tvLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tab styles it at once; when the page actually changes, onPageSelected
                // calls updateTabs again, which only sets the same colours a second time.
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
                // Keeps the tabs in step when the user swipes instead of tapping.
                updateTabs(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void updateTabs(int position) {
        // Any position other than 0 styles the second tab, so only the two pages built in initData
        // are expected.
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

    @Override
    protected void searchOnClick(View view) {
        // Reads both checked lists now; the second list is carried through the first request's
        // callback into hideCollects.
        hideBorrows(myFragment.getCheckedBorrows(),publicFragment.getCheckedCollects());
        showProgressDialog("隐藏书籍中...");
    }

    private void hideBorrows(final List<BookShelfFragment.CheckedBook> checkedBorrows, final List<CollectData> checkedCollects) {
        Gson gson = new Gson();
        String postData = gson.toJson(checkedBorrows);
        TestLogger.verbose(postData);

        HttpUtils httpUtils = new HttpUtils();
        // The JSON array of checked borrows is sent as a PUT together with the user's token, and
        // the callback decides whether the second request runs.
        httpUtils.send(HttpRequest.HttpMethod.PUT, "https://api.shelfapp.example/stp/user/borrow_log", HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(),postData), new JsonCallback<RespondBean>(RespondBean.class) {

            @Override
            protected void onSuccess(RespondBean bean) {
                RespondBean rb = bean;
                // Status 0 is the only success; any other status stops the chain here, so the
                // collects are never sent.
                if (rb.getStatus() == 0){
                    TestLogger.verbose("隐藏成功");
                    hideCollects(checkedCollects);
                }else {
                    ToastUtils2.show("隐藏失败,请重试...");
                    BookHindActivity.this.dismissProgressDialog();
                }
            }

            @Override
            protected void onFailure(String error) {
                TestLogger.verbose("隐藏失败");
                ToastUtils2.show("隐藏失败,请重试...");
                BookHindActivity.this.dismissProgressDialog();
            }
        });
    }

    private void hideCollects(List<CollectData> checkedCollects) {
        Gson gson = new Gson();
        String postData = gson.toJson(checkedCollects);
        TestLogger.verbose(postData);
        TestLogger.verbose("要隐藏的数据:"+postData);
        // Unlike hideBorrows, this goes through the inherited getHttpData helper, and the
        // overridden getResponseForHttp below handles the reply.
        getHttpData(HttpDealUtils.getToken(),postData, HttpRequest.HttpMethod.PUT,"https://api.shelfapp.example/stp/bookself/book");
    }

    @Override
    protected void getResponseForHttp(int code, String response) {
        // Success needs two checks: HTTP 200 and a parsed body with status 0. A 200 whose body
        // fails to parse (rb null) or carries another status counts as a server error and keeps
        // the screen open.
        if(code==200){
            TestLogger.verbose("隐藏书籍成功"+response);
            RespondBean rb = JsonUtils.fromJson(response,RespondBean.class);
            if(null!=rb&&rb.getStatus()==0){
                ToastUtils2.show("隐藏书籍成功");
                // Posts a MyEvent of type 520 before finishing, so subscribers hear of the change
                // while the caller also receives RESULT_OK.
                EventBus.getDefault().post(new MyEvent(520));
                setResult(RESULT_OK);
                finish();
            }else{
                dismissProgressDialog();
                ToastUtils2.show("服务器出小差了,请稍后再试");
            }

        }else{
            dismissProgressDialog();
            TestLogger.verbose("隐藏书籍失败"+response);
            ToastUtils2.show("网络出小差了,请稍后再试");
        }
    }
}
