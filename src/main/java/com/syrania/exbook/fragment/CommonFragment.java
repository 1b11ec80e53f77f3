/*
 * Shows a paged list of requests, loaded by POST from one of two endpoints chosen by the "type"
 * argument. onCreateView binds the views, shows a loading page and calls loadData(); the
 * page-state retry action calls loadData() as well. Responses come back through onSucceed into
 * showList(). That method builds the adapter on the first success, then replaces or appends data
 * on later pages. pageNo is shared by the load-more listener, showList() and onFailed(), which
 * together move it forward and roll it back on failure. Tapping a row opens a detail screen that
 * depends on type and on the item's own type.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CommendAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.fragment.base.RequestCancelFragment;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.find.DemandBookActivity;
import com.syrania.exbook.ui.find.WantBorrowActivity;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFragment extends RequestCancelFragment implements HttpCallback<BaseListBean> {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Released in onDestroyView so that field references into a destroyed view are cleared.
     */
    Unbinder binder;
    private BaseQuickAdapter adapter;
    /**
     * Also serves as the end-of-data test: any page shorter than this stops load-more.
     */
    private int pageSize = 10;
    /**
     * One-based page index, sent in each request body.
     */
    private int pageNo = 1;
    private int type;//0：求借，其他：有借
    private com.hss01248.pagestate.PageManager pageState;

    /**
     * Stores type in the fragment arguments, which loadData() reads back on every request.
     */
    public static CommonFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        CommonFragment fragment = new CommonFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_layout, null);
        binder = ButterKnife.bind(this, view);
        // The retry lambda calls loadData() with pageNo unchanged, so an error page re-requests
        // the same page.
        pageState = com.hss01248.pagestate.PageManager.init(rvList, "本校暂无借阅需求", false, () -> {
            loadData();
        });
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The loading overlay is shown before the first request, and showList() or onFailed()
        // replace it.
        pageState.showLoading();
        loadData();
        return view;
    }

    private void loadData() {
        // Needs arguments set by newInstance, since getArguments() is used without a null check.
        type = getArguments().getInt("type", 0);
        if (type == 0) {
            ivSearch.setVisibility(View.GONE);
            requestBorrowList();
        } else {
            ivSearch.setVisibility(View.VISIBLE);
            requestLendList();
        }
    }

    /**
     * Sends the same body as requestBorrowList() but to the lend endpoint with request id 1.
     * onSucceed ignores that id, so both lists go through showList().
     */
    private void requestLendList() {
        BeanListRequest request = new BeanListRequest("https://app.lending.example/stp/requirement/lend_list",
                RequestMethod.POST, RequestMsgBean.class);
        JSONObject jo = new JSONObject();
        try {
            jo.put("keyword", null);
            jo.put("userId", null);
            jo.put("pageNo", pageNo);
            jo.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jo);
        RequestManager.getInstance().request(getActivity(), 1, request, this, true, false);
    }

    /**
     * Request id 0 marks the borrow list, though no callback here reads it.
     */
    private void requestBorrowList() {
        BeanListRequest request = new BeanListRequest("https://app.lending.example/stp/requirement/borrow_list",
                RequestMethod.POST, RequestMsgBean.class);
        JSONObject jo = new JSONObject();
        try {
            jo.put("keyword", null);
            jo.put("userId", null);
            jo.put("pageNo", pageNo);
            jo.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jo);
        RequestManager.getInstance().request(getActivity(), 0, request, this, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, and clears the views that the binder had assigned.
        binder.unbind();
    }

    @Override
    public void onSucceed(int what, com.yolanda.nohttp.rest.Response<BaseListBean> response) {
        showList(response.get().getObj());
    }

    private void showList(List<RequestMsgBean> list) {
        // The empty page is shown only on page 1. For example, a page 3 that returns 0 items keeps
        // the current content and just ends load-more below.
        if (pageNo == 1 && list.size() == 0) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
        // The load-more and item-click listeners are attached only when the adapter is first
        // created, so they are never registered twice.
        if (adapter == null) {
            adapter = new CommendAdapter(list, type);
            rvList.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            // Page 1 replaces the data, as after a retry from the error page, and later pages
            // append.
            if (pageNo == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // With pageSize 10, a page of 7 items calls loadMoreEnd and stops paging, while a page of
        // 10 allows another request. If exactly 10 items remain, the next request returns 0 and
        // ends paging then.
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, com.yolanda.nohttp.rest.Response<BaseListBean> response) {
        // A failed later page steps pageNo back, so the next load-more asks for the same page
        // again. For example, page 3 fails, pageNo returns to 2, and the next request sends 3. A
        // failure on the first page, or before any adapter exists, shows the error page instead.
        if (adapter != null && pageNo > 1) {
            pageNo--;
            adapter.loadMoreFail();
        } else {
            pageState.showError();
        }
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // This only opens a screen; iv_search is visible only when type is not 0.
        startActivity(new Intent(getActivity(), WantBorrowActivity.class));
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // pageNo advances before the request is sent and is stepped back in onFailed if it
            // fails.
            pageNo++;
            loadData();
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            RequestMsgBean msgBean = (RequestMsgBean) adapter.getItem(position);
            if (type == 0) {//请求借阅页面
                // The borrow route passes the book's ISBN under "bookId", while the lend route
                // passes getBookId().
                String bookId = msgBean.getBook().getIsbn();
                Intent intent = new Intent(getContext(), DemandBookActivity.class);
                intent.putExtra("book_info_type", 229);
                intent.putExtra("bookId", bookId);
                Bundle bundle = new Bundle();
                UserBean user = msgBean.getUser();
                // The request's creation time is copied onto the user as a string before the user
                // is parcelled, so the next screen receives it with the user.
                user.setCreatetime(msgBean.getCreateTime() + "");
                bundle.putParcelable("user", user);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {//可借阅页面
                // Items whose type is 4 open BookInfoActivity, and every other value opens
                // LibraryBookDetailActivity.
                Class activity = msgBean.getType() == 4 ? BookInfoActivity.class : LibraryBookDetailActivity.class;
                Intent intent = new Intent(getContext(), activity);
                intent.putExtra("book_info_type", 228);
                intent.putExtra("bookId", msgBean.getBookId());
                startActivity(intent);
            }
        }
    };
}
