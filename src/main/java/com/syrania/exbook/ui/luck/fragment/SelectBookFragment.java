/*
 * Lets the user pick one of their own books from a paged list and returns it to the fragment that
 * opened this one. onCreateView sets up the list and loads the first page through BorrowRequest
 * with this fragment as the HttpCallback. onSucceed creates, replaces or extends the
 * LuckDatingBookAdapter, and onFailed undoes a page step. A tapped row is sent back with
 * setFragmentResult and the screen is popped.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LuckDatingBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * 选择书籍的fragment
 */

public class SelectBookFragment extends BaseFragment implements HttpCallback<BaseListBean> {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    Unbinder unbinder;

    /**
     * 1-based page of the latest request; load-more raises it before loading and onFailed lowers
     * it again on failure.
     */
    int pageIndex = 1;
    int pageSize = 20;

    private LuckDatingBookAdapter adapter;

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Raised before the request so loadBooks asks for the next page; a failure rolls it
            // back.
            pageIndex++;
            loadBooks();

        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
            BookInfo info = (BookInfo) baseAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", info);
            // The result is set before pop so the opener receives RESULT_OK with the chosen
            // BookInfo under the "book" key.
            setFragmentResult(Activity.RESULT_OK, bundle);
            pop();
        }
    };

    public SelectBookFragment() {
        // Required empty public constructor
    }

    public static SelectBookFragment newInstance() {
        Bundle args = new Bundle();
        SelectBookFragment fragment = new SelectBookFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list_layout, null);
        view.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, view);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        titleNameTv.setText("选择书籍");
        loadBooks();
        return view;
    }

    private void loadBooks() {
        // A new request object is built for every page with request code 0, and its outcome
        // reaches onSucceed or onFailed.
        BorrowRequest request = new BorrowRequest(getActivity(), this, 0);
        request.fetchBorrowInfo("my",pageIndex, pageSize);
    }
@Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        List<BookInfo> list = response.get().getObj();
        // The first response creates the adapter and attaches the listeners once; after that, page
        // 1 replaces the data and any other page appends, even when the first page was empty.
        if (adapter == null) {
            adapter = new LuckDatingBookAdapter(list);
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
        } else if (pageIndex==1) {
            adapter.setNewData(list);
        }
        else{
            adapter.addData(list);
        }

        // A page shorter than pageSize, for example 7 rows against 20, takes the loadMoreEnd()
        // branch. A full page takes loadMoreComplete().
        if (list.size()<pageSize){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Page 1 stays at 1; a failed later page goes back one step so the next load-more retries
        // it.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The adapter is null when the very first load fails, and then only the toast is shown.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        ToastUtils2.showToast("加载失败");
    }
}
