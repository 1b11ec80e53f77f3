/*
 * Shows a paged article list for one magazine id inside a BasePageFragment, fetched through a
 * LatestHotPresenter. init reads the arguments, prepares the RecyclerView from the content view
 * and requests the first page. The presenter answers through showLatest or showHot, which both
 * feed renderList, and load-more raises page and asks again. page is the shared state that decides
 * whether results replace or extend the list, and showError steps it back after a failure.
 */
package com.syrania.exbook.ui.circle.special;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticalListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.CommentContract;
import com.syrania.exbook.ui.circle.special.topic.LatestHotPresenter;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.library.BasePageFragment;

import java.util.List;

public class SpecialTestFragment extends BasePageFragment implements BaseQuickAdapter.RequestLoadMoreListener, CommentContract.View2 {
    int type;
    @BindView(R.id.rv_article)
    RecyclerView rvCircle;
    private int page = 1;
    private int pageSize = 10;
    private LatestHotPresenter presenter;
    private ArticalListAdapter adapter;
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };


    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Acts only once an adapter exists. Example: a failed request for page 3 sets page back to 2
     * and marks the footer failed, while on page 1 page stays 1.
     */
    @Override
    public void showError() {
        if (adapter != null) {
            if (page > 1) {
                page--;
            }
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String str) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    /**
     * Stores type and the magazine id in the arguments for init to read. The title is fixed text
     * whatever the arguments.
     */
    public static SpecialTestFragment newInstance(int magazineId, int type) {
        Bundle bundle = new Bundle();
        SpecialTestFragment fragment = new SpecialTestFragment();
        bundle.putInt("type", type);
        bundle.putInt("id", magazineId);
        fragment.setArguments(bundle);
        fragment.setTitle("你猜");
        return fragment;
    }

    protected void setupRecyclerView() {
        rvCircle.setHasFixedSize(true);
        rvCircle.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCircle.setNestedScrollingEnabled(false);
    }

    /**
     * Shared by showLatest and showHot. page, not the callback, decides between replacing and
     * appending.
     */
    private void renderList(BaseListBean<CircleBean> listBean) {
        List<CircleBean> articles = listBean.getObj();
        if (articles.size() == 0 && page == 1) {

        }
        // The first call builds the adapter with this page and attaches the listeners, the footer
        // and this fragment as load-more listener.
        if (adapter == null) {
            adapter = new ArticalListAdapter(articles);
            rvCircle.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setOnLoadMoreListener(this, rvCircle);
            adapter.setEnableLoadMore(true);
        } else {
            // Page 1 goes to setNewData and later pages are appended with addData.
            if (page == 1)
                adapter.setNewData(articles);
            else
                adapter.addData(articles);
        }
        // A page with fewer than pageSize items, for example 4 of 10, ends load-more, while a full
        // page of 10 keeps it enabled.
        if (articles.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the type fixed in init, so load-more always asks for the same kind of list.
        page++;
        presenter.dispatchRequest(type, page, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLatest(BaseListBean listBean) {
        renderList(listBean);
    }

    @Override
    public void showHot(BaseListBean listListBean) {
        renderList(listListBean);
    }

    /**
     * This page shows no loading state, so there is nothing to hide.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls cancelAll on the shared RequestManager instance when the view is destroyed.
        RequestManager.getInstance().cancelAll();
    }

    @Override
    public void init() {
        // The content view itself is used as the RecyclerView, replacing whatever rvCircle held.
        rvCircle = (RecyclerView) getContentView();
        setupRecyclerView();
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        int magazineId = bundle.getInt("id");
        // the passed type is replaced: this page always requests type 2
        type = 2;
        // presenter is created only here, so onLoadMoreRequested depends on init having run first.
        presenter = new LatestHotPresenter(this, magazineId);
        presenter.dispatchRequest(type, page, pageSize);
    }
}
