/*
 * Shows a paged list of text books for the category id taken from the fragment arguments, fetched
 * by POST with a token and page parameters. Paging state lives in pageNo and pageSize:
 * loadFirstPage fetches page 1 once, reaching the end of the list advances pageNo before fetching,
 * pull-to-refresh resets it to 1, and retry refetches whatever pageNo holds. Every successful
 * response goes through appendBooks, which replaces the shared books list on page 1 and appends to
 * it otherwise, then tells the list view whether more pages exist. initData must have run before
 * any response arrives, because appendBooks writes into the list and adapter it creates.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.TextBookAdapter;
import com.syrania.exbook.bean.TEXTBookListBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.book.EBookDetailActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadMoreListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends BaseFragment {

    private List<TEXTBookListBean.TextBook> books;

    private TextBookAdapter bookAdapter;

    /**
     * Page asked for by the next loadBooks call, counting from 1; onLoadMore advances it before
     * fetching, so after a failed load it still names the failed page and onRetry fetches that
     * same page again.
     */
    private int pageNo = 1;

    /**
     * Sent to the server and also used as the end-of-data threshold: a page with fewer items than
     * this means no further pages.
     */
    private int pageSize = 15;

    public static final String ARG_CATEGORY_ID = "catagory_id";

    private int categoryId = 0;

    /**
     * One-shot guard for loadFirstPage, cleared on the first call so later calls fetch nothing;
     * refresh and load-more never read it.
     */
    private boolean hasMore = true;

    private LoadMoreListView bookListView;

    private ProgressBar progressBar;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout failLayout;

    @Override
    protected void initViews() {
        bookListView = (LoadMoreListView) findView(R.id.lv_book_list);
        failLayout = (LinearLayout) findView(R.id.lly_fail_load);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.srl_refresh);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt(ARG_CATEGORY_ID);
        }
        books = new ArrayList<>();
        bookAdapter = new TextBookAdapter(activity, books);
        bookListView.setAdapter(bookAdapter);
    }

    private void loadBooks() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(60 * 1000);

        String url = "https://api.shelf.example/stp/ebook_txt/catagory/" + categoryId;
        // The request parameters carry the token and the current page number and size; the
        // category id goes in the URL path instead.
        RequestParams params =
            HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(),
                HttpDealUtils.buildPageParams(pageNo, pageSize));

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
            new JsonCallback<TEXTBookListBean>(TEXTBookListBean.class) {
                @Override
                protected void onDataLoaded(TEXTBookListBean bookListBean) {
                    // The swipe indicator and the spinner are stopped before either branch runs,
                    // so neither stays on after a response.
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // Only status 0 with a non-null payload counts as data; an empty payload still
                    // goes to appendBooks, which shows the fail layout for an empty first page.
                    if (bookListBean.getStatus() == 0
                        && bookListBean.getObj() != null) {

                        appendBooks(bookListBean.getObj());
                    } else {
                        bookListView.setLoadFailed();
                        showFailLayout();
                        ToastUtils2.showToast("服务器开小差了,请稍后再试");
                    }
                }

                @Override
                protected void onLoadFailed(String msg) {
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    showFailLayout();
                    bookListView.setLoadFailed();
                    ToastUtils2.showToast("网络出小差了,请稍后再试");
                }
            });
    }

    private void showFailLayout() {
        // Limited to the first page, so a failed or empty later page keeps the rows already loaded
        // and only the list view's failed state reports it.
        if (pageNo == 1 && failLayout.getVisibility() == View.GONE) {
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    private void appendBooks(List<TEXTBookListBean.TextBook> list) {

        if (pageNo == 1 && list.size() == 0) {
            showFailLayout();
        } else {
            bookListView.setVisibility(View.VISIBLE);
        }
        // Example: with pageSize 15, a page of 15 items marks the load complete so scrolling can
        // ask for page 2, while a page of 7 marks no more data.
        if (list.size() < pageSize) {
            bookListView.setNoMoreData();
        } else {
            bookListView.setLoadComplete();
        }
        // 刷新时第一页替换原有数据
        if (pageNo == 1) {
            books.clear();
        }
        books.addAll(list);
        bookAdapter.updateList(books);
    }

    @Override
    protected void initListeners() {
        bookListView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onPositionChanged(LoadMoreListView listView, int middlePos) {

            }

            @Override
            public void onLoadMore(LoadMoreListView listView) {
                // Advancing first makes the request fetch the next page, and appendBooks then
                // appends because pageNo is above 1.
                pageNo++;
                loadBooks();
            }

            @Override
            public void onRetry(LoadMoreListView listView) {
                loadBooks();
            }
        });

        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, EBookDetailActivity.class);
                // The click position is used directly as an index into books, the list that also
                // backs the adapter.
                intent.putExtra("text_book_id", books.get(position).getId());
                activity.startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to 1 so appendBooks clears the old rows instead of appending the refreshed
                // first page after them.
                pageNo = 1;
                loadBooks();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ebook_layout;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    public void loadFirstPage() {
        if (hasMore) {
            hasMore = false;
            // 分类页可能在本页创建(initData)之前就来要第一页, 分类id直接从参数取
            if (getArguments() != null) {
                categoryId = getArguments().getInt(ARG_CATEGORY_ID);
            }
            loadBooks();
        }
    }
}
