/*
 * Shows the user's shelf as a grid of checkable books so the host can read back the user's picks:
 * borrow logs for bookType.tag 0, collected books for tag 1. onCreateView sets the pull mode and
 * starts the matching POST, and each response fills the grid through showBorrowLogs or
 * showCollectBooks. Tapping a cell flips its SmoothCheckBox and appends the book's id and new
 * state to checkedBorrows or checkedCollects, which the two getters expose. Collected books page
 * on pull-up by bumping pageNo, which is stepped back when a request fails.
 */
package com.syrania.exbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.FlaggedListAdapter;
import com.syrania.exbook.adapter.OptionalAvatarAdapter;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.bean.CollectData;
import com.syrania.exbook.bean.LibraryBookBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.find.MyBookShelfActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.SmoothCheckBox;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的书架：借阅书籍与收藏书籍的勾选列表
 */
public final class BookShelfFragment extends Fragment {

    /**
     * Presence marker only: onSaveInstanceState stores true under it, and onCreateView then reads
     * bookType from "bean".
     */
    private static final String KEY_CONTENT = "BookHintFragment:Content";

    private TextView emptyHint;
    private TextView subHint;
    private TextView countHint;
    private ImageView coverImage;
    private View placeholderView;
    private PullToRefreshGridView bookGrid;

    /**
     * Rows backing the grid in display order; onItemClick indexes this list by position for tag 0
     * and bookBeans for tag 1.
     */
    private List<SearchBookBean.Borrowlog> borrowLogs;
    private List<CollectBookBean.BookBean> bookBeans;
    private OptionalAvatarAdapter bookAdapter;
    /**
     * 刷新图标
     */
    private ImageView refreshIcon;
    private BaseActivity activity;

    /**
     * 1-based page of collected books; pull-up increments it and failed loads step it back, so the
     * next pull requests that page again.
     */
    int pageNo = 1;
    int pageSize = 6;

    private MyBookShelfActivity.BookType bookType = null;
    /**
     * Every tap appends a record rather than updating one, so a book toggled twice appears twice
     * with its latest state last; tapping one borrow log on then off adds (barcode, 1) then
     * (barcode, 0).
     */
    private List<CheckedBook> checkedBorrows = new ArrayList<>();
    private List<CollectData> checkedCollects = new ArrayList<>();

    public static BookShelfFragment newInstance(MyBookShelfActivity.BookType bookType) {
        final BookShelfFragment f = new BookShelfFragment();
        f.bookType = bookType;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saved) {
        if (saved != null && saved.containsKey(KEY_CONTENT))
            bookType = (MyBookShelfActivity.BookType) saved.getSerializable("bean");
        activity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_book_shelf, null);
        // The hint overlay and refresh icon are hidden, but the load callbacks still read and set
        // the icon's enabled state.
        view.findViewById(R.id.fly_hint).setVisibility(View.GONE);
        bookGrid = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh);
        refreshIcon.setVisibility(View.GONE);
        if (bookType.tag == 0) {
            // Borrow logs come as one fixed page, so pulling is off; collected books page by
            // pulling from the end.
            bookGrid.setMode(PullToRefreshBase.Mode.DISABLED);
            loadBorrowLogs(bookType.key);
        } else if (bookType.tag == 1) {
            bookGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            loadCollectBooks(bookType.key);
        }
        bindListeners();
        borrowLogs = new ArrayList<>();
        bookBeans = new ArrayList<>();
        return view;
    }

    private void bindListeners() {
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bookType.tag == 1) {
                    // The checkbox is flipped first, then its new state is read to build the
                    // record: 1 for checked, 0 for unchecked.
                    SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.cb_select_item);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false, true);
                    } else {
                        checkBox.setChecked(true, true);
                    }
                    CollectBookBean.BookBean bookBean = bookBeans.get(position);
                    checkedCollects.add(new CollectData(bookBean.getBookid(), checkBox.isChecked() ? 1 : 0));
                } else if (bookType.tag == 0) {
                    SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.cb_select_item);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false, true);
                    } else {
                        checkBox.setChecked(true, true);
                    }
                    SearchBookBean.Borrowlog borrowBookBean = borrowLogs.get(position);
                    checkedBorrows.add(new CheckedBook(borrowBookBean.getBarcode(), !checkBox.isChecked() ? 0 : 1));
                }
            }
        });

        bookGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Advances the page before requesting; the callbacks undo this on a non-zero
                // status or a network failure.
                pageNo++;
                loadCollectBooks(bookType.key);
            }
        });
    }

    public void setBookType(MyBookShelfActivity.BookType type) {
        bookType = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bean", bookType);
        outState.putBoolean(KEY_CONTENT, true);
    }


    public void loadCollectBooks(final String key) {
        HttpUtils httpUtils = new HttpUtils();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the current pageNo and pageSize 6 as strings; key is appended directly to the
            // list path.
            jsonObject.put("pageNo", pageNo + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.bookshelf.example/stp/bookself/book/list" + key, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Ends the pull-to-refresh and stops the icon animation before parsing, as
                // onFailure also does, so the grid leaves its refreshing state on both paths.
                bookGrid.onRefreshComplete();
                refreshIcon.clearAnimation();
                CollectBookBean responseBean = JsonUtil.fromJson(responseInfo.result, CollectBookBean.class);
                if (responseBean.getStatus() == 0) {
                    List<CollectBookBean.BookBean> obj = responseBean.getObj();
                    // A disabled refresh icon is re-enabled with a completion toast; when it is
                    // already enabled, no toast appears.
                    if (!refreshIcon.isEnabled()) {
                        ToastUtils2.show("刷新完成");
                        refreshIcon.setEnabled(true);
                    }
                    showCollectBooks(obj);
                } else {
                    refreshIcon.setEnabled(true);
                    ToastUtils2.show("服务器开小差了,稍后再试试吧");
                    // Steps pageNo back so the failed page is asked for again on the next pull,
                    // e.g. from 3 back to 2.
                    pageNo--;
                }
                TestLogger.verbose("获取收藏书籍信息成功:" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                bookGrid.onRefreshComplete();
                refreshIcon.setEnabled(true);
                refreshIcon.clearAnimation();
                pageNo--;
                TestLogger.verbose("获取收藏书籍信息失败:" + s);
                ToastUtils2.show("网络开小差了,稍后再试试吧");
            }
        });
    }

    private void showCollectBooks(List<CollectBookBean.BookBean> obj) {
        // An empty or null page only toasts that there is no more data; on page 1 the clear below
        // still empties the grid.
        if (obj == null || obj.size() == 0) {
            ToastUtils2.show("暂时没有更多数据了");
        }
        if (pageNo == 1) {
            bookBeans.clear();
        }
        if (obj != null) {
            bookBeans.addAll(obj);
        }
        // The adapter is made once over the shared bookBeans list and reused for later pages
        // through setItems.
        if (bookAdapter == null) {
            bookAdapter = new OptionalAvatarAdapter(activity, bookBeans, true);
            bookGrid.setAdapter(bookAdapter);
        } else {
            bookAdapter.setItems(bookBeans);
        }
    }

    public void loadBorrowLogs(final String key) {
        HttpUtils httpUtils = new HttpUtils();
        JSONObject jsonObject = new JSONObject();
        try {
            // Borrow logs are one fixed page, page 1 of up to 20, independent of pageNo.
            jsonObject.put("pageNo", "1");
            jsonObject.put("pageSize", "20");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = "https://app.bookshelf.example/stp/book/borrow/" + key;
        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                refreshIcon.clearAnimation();
                LibraryBookBean responseBean = JsonUtil.fromJson(responseInfo.result, LibraryBookBean.class);
                if (responseBean.getStatus() == 0) {
                    List<SearchBookBean.Borrowlog> obj = responseBean.getObj();
                    if (!refreshIcon.isEnabled()) {
                        ToastUtils2.show("刷新完成");
                        refreshIcon.setEnabled(true);
                    }
                    showBorrowLogs(obj);
                } else {
                    refreshIcon.setEnabled(true);
                    ToastUtils2.show("服务器开小差了,稍后再试试吧");
                }
                TestLogger.verbose("获取读书馆书籍信息成功:" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                refreshIcon.setEnabled(true);
                pageNo--;
                refreshIcon.clearAnimation();
                TestLogger.verbose("获取读书馆书籍信息失败:" + s);
                ToastUtils2.show("网络开小差了,稍后再试试吧");
            }
        });
    }

    /**
     * 显示借的书籍
     */
    private void showBorrowLogs(List<SearchBookBean.Borrowlog> obj) {
        // Replaces the backing list so click positions index the new rows; a fresh
        // FlaggedListAdapter is set each time, apart from the collected-books adapter field.
        borrowLogs = obj;
        FlaggedListAdapter bookAdapter = new FlaggedListAdapter(activity, borrowLogs, true);
        bookGrid.setAdapter(bookAdapter);
    }

    /**
     * Returns the live list the click handler appends to, not a copy, so callers see every toggle
     * in tap order.
     */
    public List<CheckedBook> getCheckedBorrows() {
        return checkedBorrows;
    }

    public List<CollectData> getCheckedCollects() {
        return checkedCollects;
    }

    /**
     * A borrow-log pick: the copy's barcode, with checkState 1 when ticked and 0 when unticked.
     */
    public static class CheckedBook {
        public String barcode;
        public int checkState;

        public CheckedBook(String barcode, int checkState) {
            this.barcode = barcode;
            this.checkState = checkState;
        }
    }
}
