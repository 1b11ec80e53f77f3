/*
 * Lets the user search books near a given map position by keyword, page through the results, open
 * one book, or hand the loaded list back to the previous screen. The position arrives as a
 * fragment argument, and the first request runs as soon as the view is built. Later searches come
 * from the keyboard's search action or from the retry on the empty or error page. requestBooks
 * posts the position, keyword and paging fields, and each reply lands in onSucceed or onFailed on
 * this same object. pageNo is shared state: search resets it to 1, the load-more listener raises
 * it, and a failed later page lowers it again.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LocationBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.shareBook.adapter.NearBookAdapter;
import com.syrania.exbook.utils.LocationStore;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadMoreView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 搜索周围的书籍
 */

public class SearchBookFragment extends SupportFragment implements HttpCallback<BaseListBean> {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * are only valid between those two calls.
     */
    Unbinder unbinder;

    /**
     * Read once from the "latlng" argument; latitude and longitude are copied out of it and sent
     * with every request.
     */
    private LatLng location;
    private double latitude;
    private double longitude;

    private NearBookAdapter adapter;
    private com.hss01248.pagestate.PageManager pageState;

    /**
     * 1-based page of the next request; 1 means a fresh result list, and anything higher is
     * appended.
     */
    private int pageNo = 1;
    /**
     * Also the threshold for spotting the last page: a reply with fewer items than this ends
     * load-more.
     */
    private int pageSize = 10;

    /**
     * Null until the first search, so the request made from readArguments carries no typed
     * keyword.
     */
    private String keyword;

    /**
     * This is the only place the "latlng" argument is set, and readArguments needs it, so the
     * fragment must be created through this method.
     */
    public static SearchBookFragment newInstance(LatLng location) {
        Bundle args = new Bundle();
        args.putParcelable("latlng", location);
        SearchBookFragment fragment = new SearchBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_circle_search, null);
        unbinder = ButterKnife.bind(this, view);
        // pageState has to exist before readArguments, because that call starts requestBooks,
        // which shows the loading page on page 1. Its retry action reruns search with whatever
        // text is in the box.
        pageState = com.hss01248.pagestate.PageManager.init(rvArticle, "未搜索到任何结果", false, new Runnable() {
            @Override
            public void run() {
                search();
            }
        });
        initViews();
        readArguments();
        initSearchListener();
        return view;
    }

    private void initSearchListener() {
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a new query from page 1; every action id
                // still returns true, so the editor treats all of them as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNo=1;
                    ToastUtils2.hideSoftInput(view);
                    keyword = etKeyword.getText().toString();
                    search();
                }
                return true;
            }
        });
    }

    private void initViews() {
        etKeyword.setHint("搜索漂流书籍");
        tvHint.setVisibility(View.VISIBLE);
        rvArticle.setHasFixedSize(true);
        rvArticle.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Runs after the views are bound and pageState exists, and issues the first request, keyed
     * only by position since keyword is still null.
     */
    private void readArguments() {
        location = getArguments().getParcelable("latlng");
        latitude = location.latitude;
        longitude = location.longitude;
        requestBooks();
    }

    //Http请求
    private void requestBooks() {
        // Only the first page switches the whole area to the loading state; later pages rely on
        // the adapter's load-more footer.
        if (pageNo == 1) {
            pageState.showLoading();
        }
        BeanListRequest nearRequest = new BeanListRequest("https://app.readshare.example/stp/book/personal/nearby", RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", latitude);
            jsonObject.put("lng", longitude);
            jsonObject.put("keyword", keyword);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug(jsonObject.toString());
        nearRequest.setJsonBody(jsonObject);
        // Request code 0 comes back as what, and the reply goes to this fragment's onSucceed or
        // onFailed.
        RequestManager.getInstance().request(getActivity(), 0, nearRequest, this, false, false);

    }

    @OnClick({R.id.iv_search, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Does nothing until a first reply has created the adapter, or when the list is
                // empty. Otherwise the loaded list is returned to the caller under "data" with
                // result code -1, and this screen is closed.
                if (adapter != null) {
                    ArrayList<PsersonalBorrowlog> data = (ArrayList<PsersonalBorrowlog>) adapter.getData();
                    if (data.size() < 1) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", data);
                    setFragmentResult(-1, bundle);
                    pop();
                }

                break;
            case R.id.tv_back:
                pop();
                break;
        }
    }

    //搜索
    private void search() {
        // Also used by the page-state retry; resetting pageNo makes the reply replace the current
        // list rather than extend it.
        pageNo=1;
        keyword = etKeyword.getText().toString();
        requestBooks();
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Page 1 with zero items shows the empty page; any other reply, including an empty later
        // page, shows the content.
        List<PsersonalBorrowlog> bookList = (List<PsersonalBorrowlog>) response.get().getObj();
        if (pageNo == 1 && bookList.size() == 0) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }

        // The adapter is built once, from the first successful reply, and is given the user's
        // location read from LocationStore rather than the argument position. Load-more and item
        // clicks are wired here, so they only start working after that first reply.
        if (adapter == null) {
            LocationBean locationBean = LocationStore.getUserLocation(activity);
            LatLng location = new LatLng(locationBean.getLat(), locationBean.getLng());
            adapter = new NearBookAdapter(bookList, location);
            rvArticle.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(loadMoreListener, rvArticle);
            adapter.setOnItemClickListener(itemClickListener);

        } else {
            // Page 1 goes to setNewData and later pages are appended with addData.
            if (pageNo == 1) {
                adapter.setNewData(bookList);
            } else {
                adapter.addData(bookList);
            }
        }
        // adapter cannot be null here because the branch above creates it. With pageSize 10, a
        // reply of 7 items calls loadMoreEnd and stops further paging; a reply of exactly 10 calls
        // loadMoreComplete, so the next scroll to the bottom asks for pageNo + 1.
        if (bookList.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // A failure on any page shows the toast; only the first page switches the page state.
        ToastUtils2.showToast("获取附近书籍失败");
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        if (pageNo == 1) {
            pageState.showError();
        } else {
            // Undoes the increment made by loadMoreListener, so the retried load asks for the same
            // page: a failed page 3 drops pageNo to 2, and the next load-more raises it back to 3.
            pageNo--;
        }
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Raises the page before requesting; onFailed lowers it again if that page fails.
            pageNo++;
            requestBooks();
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            PsersonalBorrowlog book = (PsersonalBorrowlog) baseQuickAdapter.getItem(i);
            // Opens the book's detail screen by id and removes this search screen from the stack.
            startWithPop(BookInfoFragment.newInstance(book.getId()));
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if it is unbound a second time.
        unbinder.unbind();
    }
}
