/*
 * Shows one user's personal books in a grid paged nine at a time, with a twinkling refresh layout
 * for pull-to-refresh and load-more. initData reads the "uid" argument. If it matches the stored
 * user, the fragment switches to the "my" key and needs a bound phone before loading; otherwise it
 * hides the action menu and loads that user's books. Each load goes through
 * BorrowRequest.fetchBorrowInfo with the current page, and the loader is built with 0, the code
 * onSucceed handles. Page 1 replaces the list and later pages append, while the buttons open
 * borrowing, scan upload and phone binding screens.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BorrowBookActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.utils.DbHelper;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>个人书籍,每页9条数据
 */
public class PersonalBookFragment extends BaseFragment implements View.OnClickListener, HttpCallback<BaseListBean> {
    private FloatingActionsMenu actionMenu;
    private String uid;//用户id
    private View borrowButton;//借书按钮
    private View scanButton;//扫描上传按钮
    private GridView bookGrid;
    private BookListAdapter adapter;
    private int pageNo = 1, pageSize = 9;//当前页数和大小
    /**
     * One list that is cleared and refilled in place, and indexed by grid position when an item is
     * clicked.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout bindPhoneLayout;//绑定手机提示布局
    private TextView bindPhoneText;//绑定手机文本
    private TextView bindHintText;//是否绑定手机提示信息
    private View noBookView;//无书籍视图
    /**
     * Created in initData only when arguments exist, and loadBooks depends on it being set.
     */
    private BorrowRequest loader;

    @Override
    protected void initViews() {
        bookGrid = (GridView) findView(R.id.pull_refresh_grid);
        actionMenu = (FloatingActionsMenu) findView(R.id.multiple_actions);
        borrowButton = findView(R.id.action_borrow_book);
        scanButton = findView(R.id.action_scan_upload);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(activity);
        refreshLayout.setHeaderView(headerView);
        bindPhoneLayout = (LinearLayout) findView(R.id.lly_bind_phone);
        bindPhoneText = (TextView) findView(R.id.tv_bind_phone);
        noBookView = findView(R.id.lly_no_book);
        bindHintText = (TextView) findView(R.id.tv_bind_hint);
        bindHintText.setText("您还未绑定手机,无法上传个人书籍");
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString("uid");
            loader = new BorrowRequest(activity, this, 0);
            UserBean lastUser = DbHelper.getLastUser(activity);
            // The stored user id is compared as a string. A match marks the user's own page, whose
            // requests use the "my" key instead of the id.
            if (uid.equals(lastUser.getId() + "")) {//个人主页
                uid = "my";
                if (TextUtils.isEmpty(lastUser.getMobile())) {//没有绑定手机
                    bindPhoneLayout.setVisibility(View.VISIBLE);
                } else {
                    loadBooks();
                }
            } else {//他人的书籍
                // Other users' shelves lose the borrow and scan buttons.
                hideActionMenu();
                loadBooks();
            }
        }
    }

    private void loadBooks() {
        // Sends the current pageNo, so callers set the page before calling.
        loader.fetchBorrowInfo(uid, pageNo, pageSize);
    }

    @Override
    protected void initListeners() {
        borrowButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        bindPhoneText.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down starts again from page 1, which makes onSucceed replace the list.
                pageNo = 1;
                loadBooks();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more moves the page forward first, and onFailed steps it back so a retry
                // asks for the same page.
                ++pageNo;
                loadBooks();
            }
        });
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                // The clicked book's id and the fixed type 228 go to BookInfoActivity.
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
                // Both refresh states are finished, whichever gesture started the load.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                List<?> data = response.get().getObj();
                // Only page 1 replaces the content. An empty first page shows the no-book view and
                // hands the emptied list to an existing adapter before exiting.
                if (pageNo == 1) {
                    books.clear();
                    if (data == null || data.size() == 0) {
                        noBookView.setVisibility(View.VISIBLE);
                        if (adapter != null) adapter.setItems(books);
                        break;
                    }
                    noBookView.setVisibility(View.GONE);
                }
                // Later pages append. For example, page 2 adds up to nine books after the first
                // nine, and an empty later page adds nothing but still updates the adapter.
                if (data != null) books.addAll((List<BookInfo>) data);
                // The adapter is created on the first non-empty result and afterwards only
                // receives the list.
                if (adapter == null) {
                    adapter = new BookListAdapter(getActivity(), books);
                    bookGrid.setAdapter(adapter);
                } else {
                    adapter.setItems(books);
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        // Undoes the load-more increment and keeps page 1 at 1. For example, a failed page 3 sets
        // pageNo back to 2.
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void onClick(View v) {
        // One intent serves all three buttons, and each case sets its target. Borrowing starts
        // from the fragment, the other two from the host activity, and scan upload passes type
        // 202.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.action_borrow_book://借书
                intent.setClass(activity, BorrowBookActivity.class);
                startActivity(intent);
                break;

            case R.id.action_scan_upload://扫描上传
                intent.setClass(activity, ScanAvtivity.class);
                intent.putExtra("type", 202);
                activity.startActivity(intent);
                break;

            case R.id.tv_bind_phone://绑定手机
                intent.setClass(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * 隐藏操作按钮
     */
    public void hideActionMenu() {
        actionMenu.setVisibility(View.GONE);
    }
}
