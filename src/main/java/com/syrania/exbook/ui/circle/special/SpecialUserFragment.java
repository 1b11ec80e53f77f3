/*
 * Lists the member users of one special, page by page, in a fragment built on SpecialFragment2.
 * initViews binds the views and wraps the list in a PageManager whose retry reloads page 1.
 * initData creates a TopicArticlesPresenter for the id argument and requests page 1, and the
 * presenter answers through showList or showError. page is shared by load-more, retry, showError
 * and showList, and the adapter is created on the first showList and reused afterwards.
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
import com.syrania.exbook.adapter.SpecialUserAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.circle.special.contract.RecommendContract;
import com.syrania.exbook.ui.circle.special.topic.TopicArticlesPresenter;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.hss01248.pagestate.PageManager;

import java.util.List;

public class SpecialUserFragment extends SpecialFragment2 implements RecommendContract.View2 {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Unbinder unbinder;
    private TopicArticlesPresenter presenter;
    private BaseQuickAdapter adapter;
    private PageManager pageState;

    /**
     * The special's id is passed in the arguments under "id" and read back in initData.
     */
    public static SpecialUserFragment newInstance(int special) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", special);
        SpecialUserFragment fragment = new SpecialUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    int page = 1;
    int pageSize = 10;
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserBean userBean = ((UserBean) adapter.getItem(position));
            // FriendInfoActivity receives the user id as a String, built by appending "" to the
            // id.
            Intent intent = new Intent(activity, FriendInfoActivity.class);
            intent.putExtra("userId", userBean.getId() + "");
            startActivity(intent);
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            page++;
            presenter.loadUsers(page, pageSize);
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * A failed first page shows the error state with its retry. A failed later page, such as page
     * 3, steps back to 2 and marks the footer failed, so the next load-more asks for page 3 again.
     */
    @Override
    public void showError() {
        if (page == 1) {
            pageState.showError("加载失败");
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String str) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public View getScrollView() {
        return rvList;
    }

    @Override
    public void showList(BaseListBean listBean) {
        List<UserBean> users = listBean.getObj();
        // An empty first page shows the empty state with the message given in initViews, while an
        // empty later page still shows the content.
        if (users.size() == 0 && page == 1) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
        if (adapter == null) {
            adapter = new SpecialUserAdapter(users);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            // Page 1 goes to setNewData and later pages are appended with addData.
            if (page == 1)
                adapter.setNewData(users);
            else
                adapter.addData(users);
        }
        // With pageSize 10, a page of 6 users ends load-more, while 10 users keep it enabled.
        if (users.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this, rootView);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The retry runnable resets page to 1 so showList replaces the list rather than appending
        // to it.
        pageState = PageManager.init(rvList, "该专题暂无成员", true, new Runnable() {
            @Override
            public void run() {
                page = 1;
                presenter.loadUsers(page, pageSize);
            }
        });
    }

    @Override
    public void initData() {
        int id = getArguments().getInt("id");
        // presenter is created only here, so load-more and the retry depend on initData having
        // run.
        presenter = new TopicArticlesPresenter(this, id);
        presenter.loadUsers(page, pageSize);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_special;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initViews.
        unbinder.unbind();
    }


}
