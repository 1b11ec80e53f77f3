/*
 * Shows a paged grid of the books a user holds, fetched from the personal free_book endpoint with
 * type 0 and the user's id as ownerOrBorrowUser. initData picks the user from the "uid" argument,
 * where -1 means the last logged-in user, and then starts the first load. Pull-to-refresh resets
 * to page 1 and load-more advances the page; both go through loadBooks. onSucceed replaces or
 * extends the shared books list that backs the adapter and the item-click lookup, and onFailed
 * rolls the page back. Tapping a book opens its detail screen.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.MyShardActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.TestLogger;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漂流持有书籍界面
 */
public class DriftingBookFragment extends BaseFragment implements View.OnClickListener, HttpCallback<BaseListBean> {

    private GridView bookGrid;
    private FloatingActionsMenu actionMenu;
    private FloatingActionButton borrowButton;
    /**
     * bindPhoneLayout is shown only when the logged-in user has no mobile number; noBookLayout is
     * toggled only when page 1 arrives.
     */
    private View scanUploadButton, bindPhoneButton, bindPhoneLayout, noBookLayout;
    /**
     * Sent as ownerOrBorrowUser; it is either the "uid" argument or, when that is -1, the
     * logged-in user's id.
     */
    private int userId;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * pageNo is 1-based: refresh sets it to 1, load-more increments it before requesting, and a
     * failure takes it back; each request asks for 9 books.
     */
    private int pageNo = 1, pageSize = 9;
    private BorrowRequest shelfPresenter;
    private BookListAdapter adapter;
    /**
     * Holds every page loaded so far, in order, so a grid position indexes straight into it for
     * item clicks.
     */
    private List<BookInfo> books = new ArrayList<>();


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initViews() {
        // Must run before tvTitle is used, because tvTitle is injected by the binder while the
        // other views are looked up by hand.
        ButterKnife.bind(this, rootView);
        bookGrid = findView(R.id.pull_refresh_grid);
        actionMenu = findView(R.id.multiple_actions);
        borrowButton = findView(R.id.action_borrow_book);
        scanUploadButton = findView(R.id.action_scan_upload);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setHeaderView(new SinaRefreshView(activity));
        refreshLayout.setBottomView(new LoadingView(activity));
        tvTitle.setText("漂流持有书籍");
        bindPhoneLayout = findView(R.id.lly_bind_phone);
        bindPhoneButton = findView(R.id.tv_bind_phone);
        noBookLayout = findView(R.id.lly_no_book);
        borrowButton.setTitle("我的分享");
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getInt returns 0 when the key is absent, so a missing uid takes the
            // other-user branch rather than the own-shelf one.
            userId = bundle.getInt("uid");
            if (userId == -1) {
                // The stored last user must exist, since its id and mobile are read without a null
                // check.
                UserBean user = DbHelper.getLastUser(activity);
                userId = user.getId();
                if (TextUtils.isEmpty(user.getMobile())) {
                    bindPhoneLayout.setVisibility(View.VISIBLE);
                    // Returning here skips loadBooks, so a user without a mobile number sees only
                    // the bind prompt and an empty grid.
                    return;
                }
            } else {
                // Another user's shelf hides the floating menu, because its share and scan actions
                // apply only to the own account.
                hideActionMenu();
            }
            TestLogger.debug("获取到的用户Id:" + userId);
            shelfPresenter = new BorrowRequest(activity, this, 0);
            loadBooks();
        }

    }

    private void loadBooks() {
        BeanListRequest request = new BeanListRequest("https://app.lending.example/stp/book/personal/free_book", RequestMethod.POST, BookInfo.class);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageNo", pageNo);
            jsonParams.put("pageSize", pageSize);
            jsonParams.put("type", 0);
            jsonParams.put("ownerOrBorrowUser", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonParams);
        // Request code 0 is the only case onSucceed handles.
        RequestManager.getInstance().request(activity, 0, request, this, true, false);
    }

    @Override
    protected void initListeners() {
        borrowButton.setOnClickListener(this);
        scanUploadButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Page 1 makes onSucceed clear the old list, so a refresh replaces the list
                // instead of appending to it.
                pageNo = 1;
                loadBooks();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // If this request fails, onFailed decrements pageNo, so the next pull retries the
                // same page.
                ++pageNo;
                loadBooks();
            }
        });
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                // Relies on books matching the adapter's order, which holds because the adapter is
                // always given this same list.
                intent.putExtra("bookId", books.get(position).getId());
                intent.putExtra("book_info_type", 228);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_presonal;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        switch (what) {
            case 0:
                // Both finish calls are made because the response does not record whether a
                // refresh or a load-more started it.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                List<BookInfo> items = response.get().getObj();
                // For example, page 1 with 9 items leaves 9 books, and page 2 with 9 more appends
                // them to make 18; a second page that comes back empty adds nothing and does not
                // bring back the empty view.
                if (1 == pageNo) {
                    books.clear();
                    if (null != items && items.size() != 0) {
                        noBookLayout.setVisibility(View.GONE);
                    } else {
                        noBookLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (null != items) {
                    books.addAll(items);
                }
                // The adapter is created on the first response and afterwards only handed the
                // updated list.
                if (null == adapter) {
                    adapter = new BookListAdapter(activity, books, true);
                    bookGrid.setAdapter(adapter);
                } else {
                    adapter.setItems(books);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        // Undoes the increment made by load-more; page 1 is never taken below 1.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // This button is titled "我的分享" in initViews and opens the user's shared-books screen.
            case R.id.action_borrow_book:
                intent.setClass(activity, MyShardActivity.class);
                startActivity(intent);
                break;
            case R.id.action_scan_upload:
                intent.setClass(activity, ScanAvtivity.class);
                intent.putExtra("type", 202);
                activity.startActivity(intent);
                break;
            case R.id.tv_bind_phone:
                intent.setClass(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    public void hideActionMenu() {
        actionMenu.setVisibility(View.GONE);
    }
}
