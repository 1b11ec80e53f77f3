/*
 * Shows a paged list of short films, reusing the magazine layout with its drawer locked closed and
 * its menu icon hidden. Pages of 20 are requested by POST with a token from HttpDealUtils. Page 1
 * replaces the list and later pages are appended, then the shared adapter is refreshed. Scrolling
 * near the end asks for the next page while a loading flag blocks overlapping requests, and
 * pull-to-refresh resets to page 1. The same scroll listener as the magazine screen fades the top
 * bar from transparent to opaque white.
 */
package com.syrania.exbook.ui.res;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.EBookAdapter;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.blur.BlurBackground;
import com.syrania.exbook.utils.blur.BlurCallback;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微电影
 */
public class MovieActivity extends BaseActivity implements View.OnClickListener {
    private List<EBookBean.EBook> movies;//电子书
    private ListView movieList;
    private LinearLayout barLayout;
    private ImageView menuIcon;
    private ImageView backIcon;
    private PtrFrameLayout refreshLayout;
    private EBookAdapter movieAdapter;
    private int catagoryId = -1;
    private TextView titleText;
    /**
     * Starts true so scrolling cannot request more before the first page arrives. It is cleared
     * only when a response brings at least one item, so an empty page or a failure leaves paging
     * stopped until pull-to-refresh.
     */
    private boolean loading = true;
    /**
     * Incremented before each load-more request and reset to 1 by pull-to-refresh; it is not
     * rolled back when a request fails.
     */
    int page = 1;
    int pageSize = 20;

    @Override
    public int getContentId() {
        return R.layout.activity_magazine;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locking keeps the drawer of the shared layout from opening by swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        movieList = (ListView) findViewId(R.id.lv_magazine);
        barLayout = (LinearLayout) findViewById(R.id.lly_bar);
        titleText = (TextView) findViewById(R.id.tv_tran_title);
        titleText.setText("微电影");
        backIcon = (ImageView) findViewId(R.id.iv_back);
        menuIcon = (ImageView) findViewId(R.id.iv_menu);
        menuIcon.setVisibility(View.GONE);
        refreshLayout = (PtrFrameLayout) findViewId(R.id.store_house_ptr_frame);
        movies = new ArrayList<>();
        if (ToastUtils2.isStatusBarTranslucent()) {
            barLayout.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        }
        initRefreshHeader();
    }

    @Override
    protected void initData() {
        loadMovies();
    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires the list item type to be Serializable; the detail screen
                // receives it under the key "movie".
                bundle.putSerializable("movie", (Serializable) movies.get(i));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //测量第一个条目的高度，目的是透明状态栏，并且透明渐变
        movieList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstVisible;
            private SparseArray itemOffsets = new SparseArray(0);///可以是map

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more once the last visible row reaches the second-to-last item: with 20
                // items, first 15 and 4 visible, 19 >= 19 requests page 2.
                if (firstVisibleItem+visibleItemCount>=totalItemCount-1&&!loading){//显示加载更多
                    loading = true;
                    page++;
                    loadMovies();
                }
                lastFirstVisible = firstVisibleItem;
                View item = view.getChildAt(0);
                if (item != null) {
                    ItemOffset itemOffset = (ItemOffset) itemOffsets.get(firstVisibleItem);
                    if (itemOffset == null) {
                        itemOffset = new ItemOffset();
                    }
                    itemOffset.height = item.getHeight();
                    itemOffset.top = item.getTop();
                    // Stores the latest height and top for this position; computeScrollOffset sums
                    // the cached heights of the rows above.
                    itemOffsets.append(firstVisibleItem, itemOffset);
                    int scrollOffset = 700;
                    // A row above that was never cached makes the sum throw; the catch keeps 700
                    // so the bar stays opaque.
                    try {
                        scrollOffset = computeScrollOffset();//透明度
                    } catch (Exception e) {

                    }
                    if (scrollOffset < 700) {
                        // Alpha scales from 0 at the top to 255 at 700 px; for example, 175 px
                        // gives 175/700*255 = 63.
                        barLayout.setBackgroundColor(Color.argb((int) (scrollOffset / 700f * 255f), 255, 255, 255));
                        titleText.setTextColor(getResources().getColor(R.color.white));//白色
                        backIcon.setImageResource(R.drawable.back_up);
                    } else {
                        barLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));//渐变结束的颜色
                        titleText.setTextColor(getResources().getColor(R.color.text_gray_color));//黑灰色
                        backIcon.setImageResource(R.drawable.back_black);
                    }
                }
            }

            // Scrolled distance in pixels: the cached heights of every row before the first
            // visible one, minus that row's top. For example, two 250 px rows and a top of -50
            // give 550.
            public int computeScrollOffset() {
                ItemOffset first = null;
                int height = 0;
                for (int i = 0; i < lastFirstVisible; ++i) {
                    first = (ItemOffset) itemOffsets.get(i);
                    height += first.height;
                }
                ItemOffset itemOffset = (ItemOffset) itemOffsets.get(lastFirstVisible);
                if (itemOffset == null) {
                    itemOffset = new ItemOffset();
                }
                return height - itemOffset.top;
            }

            class ItemOffset {
                int height = 0;
                int top = 0;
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

    private void loadMovies() {
        HttpUtils http = new HttpUtils();
        String url = "https://app.reader.example/stp/ebook/movie_list";//资源接口
        // The body carries the token plus the page number and page size as JSON parameters.
        RequestParams jsonParams = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), HttpDealUtils.buildPageParams(page,pageSize));
        http.send(HttpRequest.HttpMethod.POST, url, jsonParams, new JsonCallback<EBookBean>(EBookBean.class) {
            @Override
            protected void onSuccess(EBookBean baseBean) {
                refreshLayout.refreshComplete();
                // Status 0 is treated as success; any other status shows a toast and keeps the
                // current list.
                if (baseBean.getStatus() == 0) {
                    TestLogger.verbose("获取资源类别成功");
                    List<EBookBean.EBook> movieTmp;
                    movieTmp = baseBean.getObj();
                    if (movieTmp != null && movieTmp.size() > 0) {
                        loading = false;
                        // Page 1 (initial load or refresh) replaces the list; later pages append
                        // to it.
                        if (page == 1) {
                            movies.clear();
                        }
                        movies.addAll(movieTmp);
                    }
                    // Runs even when the page was empty, so the adapter is created on the first
                    // successful response.
                    bindMovieAdapter();
                } else {
                    ToastUtils2.showToast("服务器开小差了,请稍后再试");
                    TestLogger.verbose("获取资源类别失败:" + baseBean.getMsg());
                }
            }

            @Override
            protected void onFailure(String string) {
                // The refresh header closes on failure too, while loading stays true.
                refreshLayout.refreshComplete();
                TestLogger.verbose("获取资源类别失败:" + string);
                ToastUtils2.showToast("网络开小差了,请尝试下拉刷新");
            }
        });
    }

    private void bindMovieAdapter() {
        // The adapter is built once and afterwards handed the same movies list.
        if (movieAdapter == null) {
            movieAdapter = new EBookAdapter(mContext, movies);
            movieList.setAdapter(movieAdapter);
        } else {
            movieAdapter.setItems(movies);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                // Opens the category screen with type 210, sliding in from the left, then blurs
                // this screen and posts a type-208 event once the blur is ready.
                Intent intent = new Intent(mContext, NewsTypeActivity.class);
                intent.putExtra("type", 210);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, 0);
                BlurBackground.getInstance().blurBackground(this, new BlurCallback() {
                    @Override
                    public void onBlurred() {
                        EventBus.getDefault().post(new MyEvent(208));
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initRefreshHeader() {
        final StoreHouseHeader header = new StoreHouseHeader(mContext);
        header.setPadding(0, ToastUtils2.dp2px(60), 0, 0);
        header.initWithString("reader");
        refreshLayout.addPtrUIHandler(new PtrUIHandler() {
            private int refreshCount = 0;

            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                refreshCount++;
                header.initWithString("reader");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            }
        });
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resetting page and setting loading before the request makes the response replace
                // the list and blocks load-more until it arrives.
                page = 1;
                loading = true;
                loadMovies();//刷新视频
            }
        });
    }

    private void refreshMovieAdapter() {
        if (movieAdapter == null) {
            movieAdapter = new EBookAdapter(mContext, movies);
            movieList.setAdapter(movieAdapter);
        } else {
            movieAdapter.setItems(movies);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
