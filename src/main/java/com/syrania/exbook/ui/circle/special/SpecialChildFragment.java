/*
 * Shows one paged list of a topic's articles as a tab of the topic detail pager. The type argument
 * picks which list LatestHotPresenter requests, and the id names the topic. initData sends page 1,
 * and the presenter answers through showLatest or showHot; both go to showList, which fills or
 * extends the adapter and switches between the empty and content states. page is shared by load
 * more, the retry runnable, the refresh event and showError, which rolls it back after a failure.
 * The fragment registers on EventBus when its layout id is requested and unregisters in
 * onDestroyView.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticalListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.ui.circle.special.contract.CommentContract;
import com.syrania.exbook.ui.circle.special.topic.LatestHotPresenter;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.hss01248.pagestate.PageManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One article tab of a topic. "type" picks which list the presenter requests, and loadMore()
 * advances the page and requests it.
 */
public class SpecialChildFragment extends SpecialFragment2 implements CommentContract.View2 {


    @BindView(R.id.rv_article)
    RecyclerView rvCircle;
    /**
     * Set in initViews and released in onDestroyView.
     */
    Unbinder unbinder;

    private int page = 1;
    /**
     * Rows per page; showList stops load more when a page returns fewer than this.
     */
    private int pageSize = 10;

    private ArticalListAdapter adapter;
    private LatestHotPresenter presenter;
    private PageManager pageState;

    private EventBus eventBus;

    /**
     * Read from the arguments in initData and sent with every request.
     */
    int type;

    /**
     * type and id travel in the arguments Bundle, so they are still there when the system
     * recreates the fragment.
     */
    public static SpecialChildFragment newInstance(int id, int type) {
        Bundle args = new Bundle();
        SpecialChildFragment fragment = new SpecialChildFragment();
        args.putInt("type", type);
        args.putInt("id",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        // Before the first list arrives there is no adapter, so a failure at that point changes
        // nothing, not even page.
        if (adapter != null) {
            // Rolls back a failed load more so the next attempt requests the same page; page 1 is
            // never lowered to 0.
            if (page > 1) {
                page--;
            }
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String tip) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public int getLayoutId() {
        // Registration happens here, when the base class asks for the layout. It is guarded
        // because EventBus throws when an object registers twice.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        return R.layout.recycler_layout;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this, rootView);
        rvCircle.setHasFixedSize(true);
        rvCircle.setLayoutManager(new LinearLayoutManager(activity));
        rvCircle.setNestedScrollingEnabled(false);

        // The runnable is the page state view's retry action; it restarts from page 1 with the
        // same type.
        pageState = PageManager.init(rvCircle, "该专题下暂无文章", true, new Runnable() {
            @Override
            public void run() {
                page = 1;
                presenter.dispatchRequest(type,page,pageSize);
            }
        });
    }



    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // getArguments is null unless the fragment was created through newInstance.
        type = bundle.getInt("type");
        int id = bundle.getInt("id");
        presenter = new LatestHotPresenter(this,id);
        presenter.dispatchRequest(type,page,pageSize);
    }

    @Override
    protected void initListeners() {

    }

    private void showList(BaseListBean<CircleBean> someInfo1) {

        List<CircleBean> circleBeans = someInfo1.getObj();

        // The empty state appears only for an empty first page; an empty later page keeps the
        // content and just ends paging below.
        if (circleBeans.size() == 0 && page == 1) {
            pageState.showEmpty();
        }else {
            pageState.showContent();
        }
        // The first result creates the adapter and attaches the click and load more listeners
        // once. After that, page 1 results replace the rows and later pages append.
        if (adapter == null) {
            adapter = new ArticalListAdapter(circleBeans);
            rvCircle.setAdapter(adapter);
            adapter.setOnItemClickListener(articleClickListener);
            adapter.setOnItemChildClickListener(userZoneClickListener);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rvCircle);
            adapter.setEnableLoadMore(true);
        } else {
            if (page == 1) {
                adapter.setNewData(circleBeans);
            } else {
                adapter.addData(circleBeans);
            }
        }
        // With pageSize 10, a page of 4 rows calls loadMoreEnd, while a full page of 10 keeps load
        // more on.
        if (circleBeans.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    BaseQuickAdapter.OnItemChildClickListener userZoneClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(activity, UserZoneActivity.class);
            // Reads the author's id from the row's CircleBean and opens that user's zone.
            intent.putExtra("userId",((CircleBean) adapter.getData().get(position)).getUser().getId());
            activity.startActivity(intent);
        }
    };

    public void loadMore() {
        // Incremented before the request; showError lowers it again when the request fails.
        page++;
        presenter.dispatchRequest(type,page,pageSize);
    }

    BaseQuickAdapter.OnItemClickListener articleClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CircleBean article1 = (CircleBean) adapter.getItem(position);
            Intent intent = new Intent(activity, ArticleActivity.class);
            // Passes the article's id so ArticleActivity can open that article.
            intent.putExtra("id", article1.getId());
            startActivity(intent);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLatest(BaseListBean s) {
        showList(s);
    }

    @Override
    public void showHot(BaseListBean s) {
        showList(s);
    }

    @Override
    public void hideLoading() {
        // Any finished load switches the page state back to content.
        pageState.showContent();
    }

    public void onEventMainThread(MyEvent my) {
        // Event type 895 reloads from page 1, so showList replaces the adapter's rows.
        if (my.type == 895) {
            page = 1;
            presenter.dispatchRequest(type,page,pageSize);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests through the shared RequestManager, then releases the bound
        // views and the EventBus registration made in getLayoutId.
        RequestManager.getInstance().cancelAll();
        unbinder.unbind();
        eventBus.unregister(this);
    }

    @Override
    public View getScrollView() {
        // Exposes the article list as this page's scrollable view.
        return rvCircle;
    }
}
