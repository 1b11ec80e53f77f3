/*
 * Shows a paged list of the books the user has lent out, loaded from a lending endpoint and
 * refreshed by pull-down and load-more gestures. initData creates borrowLogs before the first
 * load, and every load goes through loadData with request code 0. pageIndex is shared between the
 * gestures and the callbacks. A refresh resets it to 1, a load-more increments it, and a failed
 * request rolls the increment back. onSucceed replaces the rows for page 1 and appends them for
 * later pages, then showBorrowLogs pushes the list to the adapter.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.FlexibleBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人借出的书籍列表
 */
public class BorrowBookActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;

    private FlexibleBookAdapter adapter;
    private List<PsersonalBorrowlog> borrowLogs;

    /**
     * Pages are 1-based and hold 10 rows per request; pageIndex is the page the next or current
     * request asks for.
     */
    int pageSize = 10;
    int pageIndex = 1;

    @Override
    public int getContentId() {
        return R.layout.activity_borrow_book;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.lv_borrow_book);


        // The bezier header is the animation shown while a pull-down refresh runs.
        refreshLayout.setHeaderView(new BezierLayout(mContext));

        mTitleNameTv.setText("个人借出书籍");

    }

    @Override
    protected void initData() {
        borrowLogs = new ArrayList<>();
        loadData(true);
    }

    @Override
    protected void initListener() {
        // Every row opens BorrowsActivity without position or item data, so all rows lead to the
        // same screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, BorrowsActivity.class);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSucceed clear the old rows before adding the new
                // ones.
                pageIndex = 1;
                loadData(false);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request is sent, and onFailed undoes the step if
                // the request fails.
                pageIndex++;
                loadData(false);

            }
        });
    }

    /**
     * 加载个人借出的书籍数据
     */
    private void loadData(boolean isFirst) {
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/book/personal/lending",
                PsersonalBorrowlog.class, pageIndex, pageSize);
        // Request code 0 routes the reply to case 0 in onSucceed and onFailed; isFirst is true
        // only for the initial load from initData.
        RequestManager.getInstance().request(this, 0, request, this, true, isFirst);
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        switch (what) {
            case 0:
                // Both finish calls run whichever gesture started the load, so the refresh or
                // load-more animation always ends.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                BaseListBean baseListBean = response.get();
                List<PsersonalBorrowlog> list = baseListBean.getObj();
                // For example, page 1 replaces all rows, while an empty page 3 only shows the
                // no-more-data toast and keeps the rows already shown.
                if (pageIndex == 1) {
                    borrowLogs.clear();
                } else {
                    if (list.size() == 0) {
                        ToastUtils2.showToast("没有更多数据了");
                        return;
                    }
                }
                borrowLogs.addAll(list);
                showBorrowLogs();
                break;
            default:
                break;
        }
    }

    /**
     * 显示借阅日志列表
     */
    private void showBorrowLogs() {
        // The first result creates the adapter over borrowLogs; later results hand the same list
        // to setData.
        if (adapter == null) {
            adapter = new FlexibleBookAdapter(mContext, borrowLogs);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(borrowLogs);
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        switch (what) {
            case 0:
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // Stepping back lets the next load-more request the failed page again; page 1 is
                // never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected boolean setIsTitleBar() {
        // Besides asking for a title bar, this hook turns on the search icon flag.
        isSearchIcon = true;
        return true;
    }
}
