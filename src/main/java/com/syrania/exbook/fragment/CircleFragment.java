/*
 * Shows a paged list of articles fetched from a URL passed in the fragment's arguments, with
 * pull-to-refresh and scroll-triggered loading through BaseQuickAdapter. initView registers the
 * fragment with EventBus and binds the views, and initData reads the URL and loads page 1. Each
 * load sends a BeanListRequest with request code 0. onSucceed hands the reply to showArticles,
 * which builds the adapter on the first reply and later replaces or extends its data depending on
 * pageIndex. onFailed rolls the page back. Tapping a row opens the article, and tapping a child
 * view opens the author's user zone.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticalListAdapter;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CircleFragment extends BaseFragment implements HttpCallback<BaseListBean<CircleBean>> {

    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Kept so the bindings can be released in onDestroyView.
     */
    Unbinder unbinder;

    //圈子文章
    private ArticalListAdapter adapter;

    /**
     * One-based page index. loadMore increments it, onFailed decrements it, and refresh and the
     * 203 event reset it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set from the "url" argument in initData. It is used for every request and checked in
     * onEventMainThread.
     */
    private String url;

    private EventBus eventBus;

    /**
     * 点击跳转到用户空间
     */
    BaseQuickAdapter.OnItemChildClickListener avatarClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(activity, UserZoneActivity.class);
            // Reads the item from the adapter's data at the clicked position and passes its
            // author's id under "userId".
            CircleBean bean = (CircleBean) adapter.getData().get(position);
            intent.putExtra("userId",bean.getUser().getId());
            activity.startActivity(intent);
        }
    };

    /**
     * 文章点击事件
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CircleBean bean = (CircleBean) adapter.getItem(position);
            Intent intent = new Intent(activity, ArticleActivity.class);
            // The article screen receives the article's id under "id".
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        eventBus = EventBus.getDefault();
        // The isRegistered guard stops a repeated initView from registering twice. onDestroy
        // unregisters the fragment.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        unbinder = ButterKnife.bind(this, rootView);
        rvCircle.setHasFixedSize(true);
        rvCircle.setLayoutManager(new LinearLayoutManager(activity));
        srlRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    @Override
    public void initData() {
        // The fragment must be created with arguments that hold "url". Without them,
        // getArguments() returns null and this line throws.
        url = getArguments().getString("url");
        loadArticles();
    }

    @Override
    protected void initListener() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the visible rows at once, before the reload. The adapter is still null if
                // no reply has arrived yet.
                if (adapter != null) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                loadArticles();
            }
        });
    }

    private void loadArticles() {
        BeanListRequest request = new BeanListRequest(url, CircleBean.class, pageIndex, pageSize);
        // Request code 0 matches the only case handled in onSucceed.
        RequestManager.getInstance().request(activity, 0, request, this, true, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean<CircleBean>> response) {
        switch (what) {
            case 0:
                // srlRefresh is null once onDestroyView has unbound the views, so a reply that
                // arrives late is dropped.
                if (srlRefresh == null) break;
                srlRefresh.setRefreshing(false);
                showArticles(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean<CircleBean>> response) {
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }
        // Undoes loadMore's increment so the next attempt asks for the same page. For example, if
        // page 3 fails, pageIndex goes back to 2 and the next loadMore requests 3 again. Page 1
        // stays at 1.
        if (pageIndex > 1) pageIndex--;
        if (adapter != null) adapter.loadMoreFail();
    }

    public void onEventMainThread(ArticleEvent event) {
        // Reloads from page 1 only when the event type is 203 and this fragment shows one fixed
        // article-list endpoint.
        if (event.type == 203 && "https://app.reading.example/stp/article/list".equals(url)) {
            pageIndex = 1;
            loadArticles();
        }
    }

    private void showArticles(Response<BaseListBean<CircleBean>> response) {
        List<CircleBean> circles = response.get().getObj();
        // On the first reply the adapter is created with that page, and the click listeners and
        // load-more trigger are attached. The load-more trigger is tied to rvCircle.
        if (adapter == null) {
            adapter = new ArticalListAdapter(circles);
            rvCircle.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(avatarClickListener);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rvCircle);
            adapter.setEnableLoadMore(true);
        } else if (pageIndex == 1) {
            adapter.setNewData(circles);
        } else {
            // Later pages are appended with addData, not setNewData as in the call above.
            adapter.addData(circles);
        }
        // As in BorrowMsgFragment, a short page ends loading. A full page keeps load-more enabled
        // for the next scroll.
        if (circles.size() < pageSize) {
            adapter.loadMoreEnd();
        }else {
            adapter.loadMoreComplete();
        }
    }

    public void loadMore() {
        // The index is raised before the request is sent. onFailed lowers it again if the request
        // fails.
        pageIndex++;
        TestLogger.debug("加载更多:" + pageIndex);
        loadArticles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        eventBus.unregister(this);
    }
}
