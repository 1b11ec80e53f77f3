/*
 * Pages through news items of one category and lets the user switch categories through
 * NewsTypeActivity. The starting category index comes from the intent. That index picks both the
 * title from NewsTypeActivity.NEWS_CATEGORIES and the request key from categoryKeys. Each load
 * goes through newsCallback, which builds the pager adapter once and afterwards only swaps its
 * items. The menu opens the category list, blurs this screen and posts event 208 so the list can
 * use the blur. A category picked there comes back as a TYPE_CATEGORY event and reloads the pager.
 * EventBus registration starts in getContentId and ends in onDestroy.
 */
package com.syrania.exbook.ui.res;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.NewsPagerAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.NewsBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.blur.BlurBackground;
import com.syrania.exbook.utils.blur.BlurCallback;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsPagerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout titleBar;
    private View backView;
    private TextView titleView;
    private View menuView;
    private ViewPager viewPager;
    private EventBus eventBus;
    //新闻类型key值数组
    public static final String[] categoryKeys = {"top", "shehui", "guonei", "yule", "tiyu", "junshi", "keji", "caijing"};
    /**
     * Null until the first non-empty result arrives. After that the same adapter is reused for
     * every category.
     */
    private NewsPagerAdapter pagerAdapter;
    private View maskView;
    private FragmentManager fragmentManager;

    @Override
    public int getContentId() {
        // The isRegistered guard matters because greenrobot EventBus rejects registering the same
        // subscriber twice.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        return R.layout.activity_pager_news;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        this.backView = findViewById(R.id.iv_back);
        this.viewPager = (ViewPager) findViewById(R.id.directionalviewpager);
        this.titleView = (TextView) findViewById(R.id.tv_tran_title);
        this.menuView = findViewById(R.id.iv_menu);
        this.titleBar = (LinearLayout) findViewById(R.id.lly_bar);
        this.titleBar.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        this.maskView = findViewById(R.id.iv_mask);
    }

    @Override
    protected void initData() {
        // The "res_first" key is shared with ReadActivity. The guide mask therefore shows only on
        // the first opening of either screen: 0 means not yet shown, and it is set to 1 right
        // after showing.
        int res_first = (int) SharedPrefs.getValue(mContext, "res_first", 0);

        if (res_first == 0) {
            maskView.setVisibility(View.VISIBLE);
            SharedPrefs.putValue(mContext, "res_first", 1);
        }
        // With no "position" extra, index 0 is used, which selects the first title and the key
        // "top".
        int position = getIntent().getIntExtra("position", 0);
        titleView.setText(NewsTypeActivity.NEWS_CATEGORIES[position]);
        loadNews(categoryKeys[position]);

    }

    /**
     * One callback serves every load, both the initial one and those after category switches.
     */
    HttpCallback<BaseBean> newsCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            BaseBean baseBean = response.get();
            NewsBean newsBean = (NewsBean) baseBean.getObj();
            if (newsBean != null && newsBean.getResult() != null) {
                List<NewsBean.ResultBean.DataBean> news = newsBean.getResult().getData();
                // An empty list only shows a toast. The pager keeps whatever pages it already had.
                if (news.size() == 0) {
                    ToastUtils2.show("抱歉,获取新闻信息失败");
                } else {
                    // The first non-empty result creates the adapter. Later results replace its
                    // items, so the ViewPager keeps a single adapter.
                    if (pagerAdapter == null) {
                        fragmentManager = getSupportFragmentManager();
                        pagerAdapter = new NewsPagerAdapter(fragmentManager, news);
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.setItems(news);
                    }

                }

            } else {
                ToastUtils2.show("暂未获取到新闻数据,请稍后重试");
            }

        }


        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };

    private void loadNews(String key) {
        // The key goes in the type query parameter; for example, index 6 sends type=keji.
        String url = "https://api.reader.example/stp/basedata/api_news?type=" + key;
        BeanRequest request = new BeanRequest(url, NewsBean.class);
        // Uses request id 0, and newsCallback receives the result.
        RequestManager.getInstance().request(this, 0, request, newsCallback, true, false);
    }

    @Override
    protected void getResponseForHttp(int requestId, String result) {
        TestLogger.debug(result);
        if (requestId == 200) {
            NewsBean news = JsonUtil.fromJson(result, NewsBean.class);
        }
    }

    @Override
    protected void initListener() {
        this.backView.setOnClickListener(this);
        this.menuView.setOnClickListener(this);
        this.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                // Opens the list in TYPE_NEWS_MAIN mode, so it shows NEWS_CATEGORIES and reports
                // the pick back as a TYPE_CATEGORY event.
                Intent intent = new Intent(mContext, NewsTypeActivity.class);
                intent.putExtra("type", NewsTypeActivity.TYPE_NEWS_MAIN);
                mContext.startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, 0);
                BlurBackground.getInstance().blurBackground(this, new BlurCallback() {
                    @Override
                    public void onBlurred() {
                        // asks the opened type list to apply the blurred background
                        EventBus.getDefault().post(new MyEvent(208));

                    }
                });

                break;
        }
    }

    /**
     * Receives the pick on the main thread. catagoryId indexes both arrays; for example, 6 sets
     * the seventh title and loads "keji".
     */
    public void onEventMainThread(MyEvent event) {
        if (event.type == NewsTypeActivity.TYPE_CATEGORY) {
            int catagoryId = event.catagoryId;
            //设置标题
            titleView.setText(NewsTypeActivity.NEWS_CATEGORIES[catagoryId]);

            loadNews(categoryKeys[catagoryId]);
            // Jumps back to the first page. The new items arrive later through newsCallback.
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getContentId.
        eventBus.unregister(this);
    }
}
