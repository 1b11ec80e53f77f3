/*
 * Shows a paged list of the books the current user shares, with pull-to-refresh and load-more.
 * initData takes the user id from the last stored user. loadRecords posts pageNo, pageSize and
 * type 0 for that user, and onSucceed either replaces records (page 1) or appends to it before
 * refreshAdapter updates the one adapter. pageNo is shared state: refresh resets it to 1,
 * load-more increments it before the request, and onFailed steps it back so a retry asks for the
 * same page.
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
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShardActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private TwinklingRefreshLayout refreshLayout;
    private ListView borrowListView;
    /**
     * The single list behind the adapter; pages are cleared or appended here, never held
     * separately.
     */
    private List<PsersonalBorrowlog> records;
    private FlexibleBookAdapter borrowAdapter;
    private int userId;
    int pageSize = 10;
    int pageNo = 1;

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
        borrowListView = (ListView) findViewById(R.id.lv_borrow_book);
        refreshLayout.setHeaderView(new BezierLayout(mContext));
        mTitleNameTv.setText("\u6211\u7684\u5206\u4eab");
    }

    @Override
    protected void initData() {

        records = new ArrayList<>();

        // Read once; every later request uses this id.
        userId = DbHelper.getLastUser(mContext).getId();
        // The first load passes true as the last RequestManager flag, while refresh and load-more
        // pass false.
        loadRecords(true);
    }


    @Override
    protected void initListener() {
        borrowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BookInfoActivity.class);
                intent.putExtra("book_info_type", 228);
                // The id is sent as a String through concatenation, with type code 228.
                intent.putExtra("bookId", records.get(position).getId()+"");
                startActivity(intent);

            }
        });

        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset before the request so that onSucceed sees page 1 and clears the old
                // records.
                pageNo = 1;
                loadRecords(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page number is not rolled back on an empty page, so the next
                // load asks for the page after it.
                pageNo++;
                loadRecords(false);

            }
        });
    }

    private void loadRecords(boolean loading) {

        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/book/personal/owner/" + userId, RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("pageNo", pageNo);
            bodyObject.put("pageSize", pageSize);
            bodyObject.put("type", 0);
        } catch (JSONException e) {
            // A failure to build the body is rethrown unchecked, so no request goes out with a
            // partial body.
            throw new RuntimeException(e);
        }
        request.setJsonBody(bodyObject);
        RequestManager.getInstance().request(this, 0, request, this, true,loading);
    }


    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        switch (what) {
            case 0:

                // Both indicators are finished whichever gesture started the load.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                List<PsersonalBorrowlog> logs = response.get().getObj();
                // Page 1 replaces the list and later pages append to it. For example, with
                // pageSize 10, page 3 returning 4 items takes records from 20 to 24. An empty
                // later page returns early with a toast and leaves the list unchanged.
                if (pageNo == 1) {
                    records.clear();
                } else {
                   if (logs.size() == 0) {
                       ToastUtils2.showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                       return;
                   }
                }
                records.addAll(logs);
                refreshAdapter();
                break;
        }
    }

    private void refreshAdapter() {

        // The adapter is created once; later calls pass it the same records list.
        if (borrowAdapter == null) {
            borrowAdapter = new FlexibleBookAdapter(mContext,records,true);
            borrowListView.setAdapter(borrowAdapter);
        } else {
            borrowAdapter.setItems(records);
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

        switch (what) {
            case 0:
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // The rollback only happens above 1, so a failed refresh stays at 1, while a
                // failed load-more that went from 2 to 3 returns to 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                break;
        }

    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }
}
