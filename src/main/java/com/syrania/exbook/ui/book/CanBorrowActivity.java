/*
 * Shows the books another user has available to borrow, after checking that user's shelf privacy
 * settings. initData reads the target user, school and friendship flag, then fetches the shelf
 * settings. If isBookOpen allows access, requestBorrow loads library borrow logs, and the reply
 * arrives in getResponseForHttp. That handler keeps the library logs only when both users share a
 * school, then asks BorrowRequest for personal books, whose result comes back through onSucceed or
 * onFailed. borrowLogs is the one list both sources append to; the adapter is given it, and item
 * clicks index into it by position.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ModeListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BookShelfBean;
import com.syrania.exbook.bean.LibraryBookBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageTransitionUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class CanBorrowActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    /**
     * Only page 1 with up to 100 items is requested; neither value changes in this class.
     */
    private int pageIndex = 1;
    private int pageSize = 100;

    private BorrowRequest logLoader;
    private ListView borrowListView;
    private ModeListAdapter borrowAdapter;
    private String userId;
    private String school;
    private UserBean user;
    private List<SearchBookBean.Borrowlog> borrowLogs;
    private LinearLayout failLayout;
    /**
     * 0 for a stranger and 1 for a friend, read from the isFriend extra; it selects which shelf
     * permission isBookOpen checks.
     */
    private int friendType;
    private TextView hintTv;

    @Override
    public int getContentId() {
        return R.layout.activity_can_borrow;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("可借阅书籍");
        borrowListView = (ListView) findViewId(R.id.lv_can_borrow_list);
        failLayout = (LinearLayout) findViewId(R.id.lly_fail);
        hintTv = (TextView) findViewById(R.id.tv_hint_not_book);
        borrowListView.setItemsCanFocus(false);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        friendType = getIntent().getIntExtra("isFriend", 0);
        school = getIntent().getStringExtra("school");
        user = getIntent().getParcelableExtra("user");
        borrowLogs = new ArrayList<>();
        // This activity is the callback, so the personal-book result is delivered to onSucceed or
        // onFailed under request code 0.
        logLoader = new BorrowRequest(this, this, 0);

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, "https://app.lending.example/stp/bookself/" + userId, HttpDealUtils
                .buildTokenParams(HttpDealUtils.getToken()), new JsonCallback<BookShelfBean>(BookShelfBean.class) {
            @Override
            protected void onSuccess(BookShelfBean bean) {
                // Status 0 means the shelf settings were returned; any other status, or a network
                // failure, shows the fail layout and requests no books.
                if (bean.getStatus() == 0) {
                    ShelfBean info = bean.getObj();
                    if (isBookOpen(info)) {
                        requestBorrow();
                    } else {
                        hintTv.setText("对方关闭了访问权限");
                        failLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    hintTv.setText("获取数据失败,请稍后再试");
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onFailure(String message) {
                hintTv.setText("网络开小差了,请稍后再试");
                failLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean isBookOpen(ShelfBean info) {
        boolean reqCorrect = false;
        // A zero opening flag blocks every visitor; otherwise the flag for this visitor's relation
        // must equal 1. Example: opening 1, friendType 1 and friendOpening 0 return false, and a
        // friendType other than 0 or 1 also returns false.
        if (info.getOpening() != 0) {

            if (friendType == 0) {
                if (info.getStrangerOpening() == 1) {
                    reqCorrect = true;
                }
            } else if (friendType == 1) {
                if (info.getFriendOpening() == 1) {
                    reqCorrect = true;
                }
            }
        }
        return reqCorrect;
    }

    private void requestBorrow() {
        String url = "https://app.lending.example/stp/book/borrow/" + userId;
        // The page parameters go as the POST body along with the token, and the reply comes back
        // through getResponseForHttp.
        getHttpData(HttpDealUtils.getToken(), HttpDealUtils.buildPageParams(pageIndex,
                pageSize), HttpRequest.HttpMethod.POST, url);
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void getResponseForHttp(int requestCode, String response) {
        // A request code of 200 is handled as success; any other code shows the generic failure
        // text.
        if (requestCode == 200) {
            Logger.verbose("获取他在看的书成功" + response);
            LibraryBookBean bookBean = JsonUtils.fromJson(response, LibraryBookBean.class);
            List<SearchBookBean.Borrowlog> logs = bookBean.getObj();
            if (bookBean.getStatus() == 0) {
                String userSchool = DbHelper.getLastUser(mContext).getSchool();
                // Library copies are shown only to a visitor from the same school as the owner;
                // otherwise they are dropped.
                if (userSchool.equals(school)) {
                    borrowLogs.addAll(logs);
                }
                // The personal-book request follows whether or not library logs were kept, so
                // personal books still load for other schools, and library entries always come
                // before them in the list.
                logLoader.fetchBorrowInfo(userId, pageIndex, pageSize);
            } else {
                // A non-zero status shows the fail layout without changing the hint text and
                // without loading personal books.
                failLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.verbose("获取他在看的书失败" + response);
            hintTv.setText("获取数据失败,请稍后再试");
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showBorrowLogs(List<SearchBookBean.Borrowlog> logs) {
        // The adapter is created once, on the first result; later calls only replace its items.
        if (borrowAdapter == null) {
            borrowAdapter = new ModeListAdapter<>(mContext, logs, true);
            borrowListView.setAdapter(borrowAdapter);
        } else {
            borrowAdapter.setItems(logs);
        }
    }

    @Override
    protected void initListener() {
        borrowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Type 1 marks a personal book made by toBorrowLogs and is opened by book id;
                // other entries are library copies, opened by barcode with the cover image as a
                // shared element.
                if (borrowLogs.get(position).getType() == 1) {
                    Intent intent = new Intent(mContext, BookInfoActivity.class);
                    intent.putExtra("bookId", borrowLogs.get(position).getBook().getId());
                    // Fixed mode value passed to BookInfoActivity under book_info_type.
                    intent.putExtra("book_info_type", 228);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LibraryBookDetailActivity.class);
                    intent.putExtra("bookId", borrowLogs.get(position).getBarcode());
                    ImageTransitionUtils.startActivityWithPosition(
                            CanBorrowActivity.this, intent, view.findViewById(R.id.iv_res_book_cover),
                            borrowLogs.get(position).getBook().getPic());
                }
            }
        });
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        BaseListBean body = response.get();
        List<BookInfo> obj = body.getObj();
        List<SearchBookBean.Borrowlog> logs = toBorrowLogs(obj);
        borrowLogs.addAll(logs);
        // The whole accumulated list is shown, library entries first and then personal books.
        showBorrowLogs(borrowLogs);
    }

    private List<SearchBookBean.Borrowlog> toBorrowLogs(List<BookInfo> obj) {
        List<SearchBookBean.Borrowlog> logs = new ArrayList<>();
        // Each personal book is wrapped as a log entry owned by the viewed user and tagged type 1,
        // so the click handler can tell it from a library copy.
        for (BookInfo o : obj) {
            SearchBookBean.Borrowlog info = new SearchBookBean.Borrowlog();
            info.setBook(o);
            info.setUserid(userId);
            info.setUser(user);
            info.setType(1);
            logs.add(info);
        }
        return logs;
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // Library entries already gathered are still shown; the failure hint appears only when
        // nothing was loaded at all.
        showBorrowLogs(borrowLogs);
        if (borrowLogs.isEmpty()) {
            hintTv.setText("网络开小差了,请稍后再试");
            failLayout.setVisibility(View.VISIBLE);
        }
    }

}
