/*
 * Shows book-recommendation categories as tabs over a pager. initView looks up the title bar, the
 * tab strip and the pager. initData sends one list request through RequestManager. On a status-0
 * reply, guessLikeCallback stores the category list and hands it to setupViewPager, which fills
 * the pager and links the tab strip. Any failure only logs and shows a toast, and the back icon
 * closes the screen.
 */
package com.syrania.exbook.ui.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.GuessLikePagerAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.GuessLikeBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.PagerSlidingTabStrip;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class GuessLikeActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    private int position;

    private List<GuessLikeBean.GuessCataBean> guessCatas;

    @Override
    public int getContentId() {
        return R.layout.activity_guess_like;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        //设置标题
        ((TextView) findViewById(R.id.title_name_tv)).setText("猜你喜欢");
        // INVISIBLE rather than GONE hides the down icon but keeps its space in the title bar
        // layout.
        findViewById(R.id.iv_down).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bar_back_iv).setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        bookList = new ArrayList<>();
        requestGuessLike();
    }

    private void requestGuessLike() {
        // Each element of the reply's list is parsed as a GuessCataBean; the callback receives
        // them wrapped in a BaseListBean.
        BeanListRequest beanRequest = new BeanListRequest("https://app.readshare.example/stp/book/recommend",
                GuessLikeBean.GuessCataBean.class);
        // The 0 passed here returns as the callback's what argument.
        RequestManager.getInstance().request(this, 0, beanRequest, guessLikeCallback, true, true);
    }


    @Override
    protected void initListener() {

    }

    /**
     * This is a field initializer, so the callback already exists when initData calls
     * requestGuessLike.
     */
    HttpCallback<BaseListBean> guessLikeCallback = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            BaseListBean bean = response.get();
            // Only status 0 builds pages; any other status leaves the pager without an adapter and
            // shows no message.
            if (bean.getStatus() == 0) {
                guessCatas = bean.getObj();
                TestLogger.verbose("获取猜你喜欢书成功:");
                setupViewPager(guessCatas);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {
            TestLogger.error("获取猜你喜欢数据失败:" + response.getException());
            ToastUtils2.showToast("服务器开小差了,请稍后再试");
        }
    };


    /**
     * Sets the adapter before linking the tab strip, so the strip is attached to a pager that
     * already has one page per category.
     */
    private void setupViewPager(List<GuessLikeBean.GuessCataBean> guessCatas) {
        GuessLikePagerAdapter pagerAdapter = new GuessLikePagerAdapter(getSupportFragmentManager(), guessCatas);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private List<BookInfo> bookList;


    @Override
    public void onClick(View v) {
        // Only the title-bar back icon is handled; other views that use this listener are ignored.
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;
        }
    }
}
