/*
 * Shows a paged, pull-to-refresh list of recommended books for one category. The category id and
 * title come from the Intent. Each `loadBooks` call sends a POST for the current `page` of 12 and
 * appends the results to `bookList`. Scrolling to the end bumps `page` and loads again, and a
 * retry reloads the same page. Pulling down resets to page 1, clears the list, and reloads.
 * Tapping a row opens `BookDetailActivity` with that book's ISBN.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ModeListAdapter;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadMoreListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 */

public class GuessLikeCataActivity extends BaseActivity {

    private PtrFrameLayout ptrFrame;
    private LoadMoreListView listView;
    private ModeListAdapter<BookInfo> adapter;
    private int cataId;
    /**
     * One-based page number; only `onLoadMore` increments it and only a pull-to-refresh resets it.
     */
    private int page = 1;
    private int pageSize = 12;
    /**
     * The adapter is built on this same list, so clearing or appending here changes what the
     * adapter shows.
     */
    private List<BookInfo> bookList;

    @Override
    public int getContentId() {
        return R.layout.activity_cata_like_guess;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        listView = (LoadMoreListView) findViewById(R.id.find_lv);
        setupPullToRefresh();
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initData() {
        bookList = new ArrayList<BookInfo>();
        Intent it = getIntent();
        // A missing extra gives category 0, and the request is still sent for it.
        cataId = it.getIntExtra("cataId", 0);
        String title = it.getStringExtra("title");
        mTitleNameTv.setText(title);
        loadBooks();
    }

    private void loadBooks() {
        HttpUtils httpU = new HttpUtils();
        httpU.send(HttpRequest.HttpMethod.POST, "https://app.bookshare.example/stp/book/recommend/" + cataId,
                HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(),
                        HttpDealUtils.buildPageParams(page, pageSize)),
                new JsonCallback<SearchBookBean>(SearchBookBean.class) {

                    @Override
                    protected void onResponse(SearchBookBean bean) {
                        // The refresh header is closed on success, non-zero status and error
                        // alike, so a pull never stays stuck open.
                        ptrFrame.refreshComplete();
                        if (bean.getStatus() == 0) {
                            List<BookInfo> list = bean.getObj();
                            appendBooks(list);
                        } else {
                            listView.onLoadFailed();
                        }
                    }

                    @Override
                    protected void onError(String errorInfo) {
                        ptrFrame.refreshComplete();
                        listView.onLoadFailed();
                    }
                });
    }

    @Override
    protected void initListener() {
        listView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadStateChanged(LoadMoreListView view, int status) {

            }

            @Override
            public void onLoadMore(LoadMoreListView view) {
                // The page advances before the request, so a failure leaves `page` pointing at the
                // failed page and `onRetry` asks for it again.
                ++page;
                loadBooks();
            }

            @Override
            public void onRetry(LoadMoreListView view) {
                loadBooks();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes `bookList` directly; the ISBN is passed under the
                // extra name "bookId".
                String isbn = bookList.get(position).getIsbn();
                Intent it = new Intent(mContext, BookDetailActivity.class);
                it.putExtra("bookId", isbn);
                startActivity(it);
            }
        });
    }

    private void appendBooks(List<BookInfo> list) {
        // A short page ends paging; with pageSize 12, a reply of 7 items shows "no more data". A
        // full reply of 12 allows another load, which can return 0 and end paging then.
        if (list.size() < pageSize) {
            listView.onNoMoreData();
        } else {
            listView.onLoadComplete();
        }
        bookList.addAll(list);
        // The adapter is created on the first successful load, and later loads only refresh it.
        if (adapter == null) {
            adapter = new ModeListAdapter<BookInfo>(mContext, bookList);
            listView.setAdapter(adapter);
        } else {
            adapter.updateData(bookList);
        }
    }

    private void setupPullToRefresh() {
        final StoreHouseHeader storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setPadding(0, ToastUtils2.dp2px(5), 0, 0);
        // The header animates the text "bookshare"; `onUIReset` sets it again after each refresh,
        // so the next pull starts the animation from the beginning.
        storeHouseHeader.initWithString("bookshare");

        ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            private int refreshCount = 0;

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                refreshCount++;
                storeHouseHeader.initWithString("bookshare");

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }
        });


        // The header takes 1500 ms to close after `refreshComplete`.
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(storeHouseHeader);
        ptrFrame.addPtrUIHandler(storeHouseHeader);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to the top, so a pull mid-list
                // scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is cleared before the request returns, so the rows disappear at once
                // and stay empty if the request fails.
                page = 1;
                bookList.clear();
                loadBooks();
            }
        });

    }
}
