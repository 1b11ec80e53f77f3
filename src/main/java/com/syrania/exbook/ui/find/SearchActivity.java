/*
 * Searches books by keyword in three scopes picked from a popup menu, keeps a comma-joined search
 * history in shared preferences, and pages results into a pull-to-refresh list. Every search
 * trigger (keyboard search key, history tap, menu pick, retry, pull up) ends in requestBooks.
 * requestBooks either opens a shared book directly, when the keyword decodes as an eight-character
 * share code, or posts a JSON request to the endpoint held in url. onSucceed hands each page to
 * handleResult, which appends it to the one books list behind a single adapter. A school list
 * loaded at start sets hasBorrowAccess, which search() checks before it queries the college scope.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.MenuAdapter;
import com.syrania.exbook.adapter.StringAdapter;
import com.syrania.exbook.adapter.FlaggedGenericAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.MenuBean;
import com.syrania.exbook.bean.SchoolInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookSharedActivity;
import com.syrania.exbook.utils.BookCodeConverter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ShareCodeValidator;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UserActionHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hss01248.pagestate.PageManager;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the callback for book requests. The what code passed in
 * requestBooks (0 or 1) tells onSucceed which bean type came back.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, HttpCallback<BaseListBean> {

    private static final int MENU_TYPE_NONE = 0;
    private static final int MENU_TYPE_BOOK = 26;
    private static final int MENU_TYPE_BORROW = 29;
    private static final int HISTORY_MAX_SIZE = 25;

    private EditText keywordEdit;
    private TextView searchTv;
    private PullToRefreshListView resultList;
    private LinearLayout emptyLayout, failLayout;
    /**
     * Sent with every request and joined into the cache key; pageNo counts pages from 1.
     */
    int pageSize = 10;
    private FlaggedGenericAdapter<BookInfo> bookAdapter;
    private List<BookInfo> books;
    private LinearLayout progressLayout;
    private TextView menuTv;
    private PopupWindow menuPopup;
    /**
     * Current scope endpoint, set only by initData and the menu listener. search, requestBooks and
     * onSucceed compare it to pick the access check, the bean class and the personal marking.
     */
    private String url;
    private TextView failHintTv;
    /**
     * Stays false until schoolCallback finds the user's school in the loaded list, so the college
     * scope is blocked while that list is loading or if the request fails.
     */
    private boolean hasBorrowAccess;

    @Override public int getContentId() {
        return R.layout.activity_search;
    }

    @Override public View getContentView() {
        return null;
    }

    int pageNo = 1;
    private PageManager pageState;
private ImageView clearIv;
    private StringAdapter historyAdapter;
    private ListView historyList;
    private LinearLayout historyLayout;
    private View historyFooterView;
    private TextView historyClearTv;

    @Override protected void initView() {
        keywordEdit = (EditText) findViewById(R.id.et_search_keyword);
        searchTv = (TextView) findViewById(R.id.tv_search);
        resultList = (PullToRefreshListView) findViewId(R.id.lv_search_result);
        progressLayout = (LinearLayout) findViewId(R.id.lly_progress_bar);
        failLayout = (LinearLayout) findViewId(R.id.lly_faile_load);
        menuTv = (TextView) findViewById(R.id.tv_menu);
        clearIv = (ImageView) findViewById(R.id.iv_clear);
        clearIv.setOnClickListener(this);
        failHintTv = (TextView) findViewById(R.id.tv_fail_hint);
        historyLayout = (LinearLayout) findViewById(R.id.lly_history);
        historyList = (ListView) findViewById(R.id.lv_history);
        // Inflated once and added as the history list's footer. Its text serves both as the
        // clear-history action and as the empty-history label.
        historyFooterView =
                LayoutInflater.from(mContext).inflate(R.layout.item_history_foot_layout, null);
        historyClearTv = (TextView) historyFooterView.findViewById(R.id.tv_history);
        historyList.addFooterView(historyFooterView);//添加底部view

        initRefresh();
        // The Runnable is the page-state view's retry action, so retrying after an error or an
        // empty page reruns search() with the current keyword and scope.
        pageState = PageManager.init(resultList, "未搜索到任何内容", false, new Runnable() {
            @Override public void run() {
                search();
            }
        });
    }

    @Override protected void initData() {
        // The default scope is the all-books endpoint, matching menu position 0.
        url = "https://app.shelfswap.example/stp/book/all";
        initMenu();
        ToastUtils2.showKeyboard(keywordEdit);
        // books must exist before any request, since every search path clears it or appends to it.
        books = new ArrayList<>();
        // loadHistory fills historyKeywords before the adapter below is built over that same list.
        loadHistory();
        if (historyAdapter == null) {
            historyAdapter = new StringAdapter(mContext, historyKeywords);
            historyList.setAdapter(historyAdapter);
        } else {
            historyAdapter.setItems(historyKeywords);
        }
        // Loads schools asynchronously; the result only feeds hasBorrowAccess through
        // schoolCallback.
        UserActionHelper.getInstance(this).loadSchoolList(schoolCallback, true);
    }

    /**
     * Prepends the keyword to the stored list. A keyword is skipped when empty or when it is
     * already stored as a whole item. Example: stored "java," and saving "kotlin" writes
     * "kotlin,java,".
     */
    public void saveKeyword(String keyword) {
        String original = (String) SharedPrefs.getValue(mContext, "key_word", "");
        // The new stored string is built before the duplicate check, but it is written only if the
        // check passes.
        StringBuilder newKeyword = new StringBuilder(keyword)
                .append("," + original);
        // Wrapping both sides in commas matches whole items only: stored "java," becomes ",java,",
        // which contains ",java," but not ",av,", so "av" would still be saved.
        if (!TextUtils.isEmpty(keyword) && !("," + original).contains("," + keyword + ",")) {//不重复存储
            SharedPrefs.putValue(mContext, "key_word", newKeyword.toString());
            // Keeps the in-memory list in the same newest-first order as the stored string.
            historyKeywords.addFirst(keyword);
            historyClearTv.setText("清空历史记录");
            if (historyAdapter == null) {
                historyAdapter = new StringAdapter(mContext, historyKeywords);
                historyList.setAdapter(historyAdapter);
            } else {
                historyAdapter.setItems(historyKeywords);
            }
        }
    }

    /**
     * Splits the stored string on commas and appends each item in stored order, so the newest
     * keyword comes first. String.split drops the trailing empty item, so "kotlin,java," gives two
     * entries. The method appends without clearing, and initData calls it once.
     */
    public void loadHistory() {
        String history = (String) SharedPrefs.getValue(mContext, "key_word", "");
        if (TextUtils.isEmpty(history)) {
            historyClearTv.setText("暂无历史记录");
        } else {
            String[] historyArray = history.split(",");
            for (String historyItem : historyArray) {
                historyKeywords.addLast(historyItem);
            }
            if (historyKeywords.size() == 0) {
                historyClearTv.setText("暂无历史记录");
            } else {
                historyClearTv.setText("清空历史记录");
            }
            TestLogger.debug(Arrays.toString(historyArray));
        }
    }

    private void initRefresh() {
        // Only a pull from the list end is enabled, so a pull always means the next page and never
        // a reload.
        resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number rises before the request, so handleResult sees a pageNo above 1
                // and appends instead of resetting.
                pageNo++;
                requestBooks();
            }
        });
    }

    @Override protected void initListener() {
        menuTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a fresh page-1 query. Returning true for every action
                // consumes all editor actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    books.clear();
                    pageNo = 1;
                    ToastUtils2.hideKeyboard(v);
                    requestBooks();
                }
                return true;
            }
        });

        keywordEdit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String keyword = keywordEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    // With no text the full history shows; otherwise only the matching entries
                    // show.
                    historyAdapter.setItems(historyKeywords);
                } else {
                    filterHistory(keyword);
                }
                historyLayout.setVisibility(View.VISIBLE);
            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //防止背景触发
            }
        });

        // Each edit refilters the history and toggles the clear icon, so typing alone never sends
        // a request.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {//显示历史记录,隐藏清空按钮
                    historyAdapter.setItems(historyKeywords);
                    clearIv.setVisibility(View.GONE);
                } else {
                    filterHistory(keyword);
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword comes from the row's text view, not from the adapter, so this works
                // the same whether the full list or the filtered list is shown.
                TextView h = (TextView) view.findViewById(R.id.tv_history);
                String keyword = h.getText().toString();
                keywordEdit.setText(keyword);
                keywordEdit.setSelection(keyword.length());
                // Same reset as the search key: drop old results and restart at page 1 before
                // requesting.
                books.clear();
                pageNo = 1;
                ToastUtils2.hideKeyboard(keywordEdit);
                requestBooks();
            }
        });

        historyFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored string and the in-memory list, so saveKeyword and
                // loadHistory start from empty.
                SharedPrefs.remove(mContext, "key_word");
                historyKeywords.clear();
                historyAdapter.setItems(historyKeywords);
                historyClearTv.setText("暂无搜索历史");
            }
        });
    }

    /**
     * Newest-first history shared by the adapter, saveKeyword, loadHistory and filterHistory.
     */
    LinkedList<String> historyKeywords = new LinkedList<>();
    /**
     * Buffer reused by filterHistory: cleared on each call, then handed to the adapter.
     */
    LinkedList<String> filteredKeywords = new LinkedList<>();
    /**
     * Keeps history entries that contain the keyword anywhere, case-sensitively. addFirst reverses
     * their order, so history ["java","javascript"] filtered by "java" gives
     * ["javascript","java"]. With no match the whole history panel is hidden.
     */
    private void filterHistory(String keyword) {
        filteredKeywords.clear();
        for (String history : historyKeywords) {
            if (history.contains(keyword)) {
                filteredKeywords.addFirst(history);
            }
        }
        if (filteredKeywords.size() == 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
        historyAdapter.setItems(filteredKeywords);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // This text button closes the screen rather than searching; searches start from
                // the keyboard, the history and the menu.
                finish();
                break;
            case R.id.tv_menu:
                // Shows the scope menu under its label; menuItemListener applies the pick.
                menuPopup.showAsDropDown(menuTv, 0, 0);
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which restores the full history and
                // hides this icon. search() then sends nothing for an empty keyword and only sets
                // the college-scope hint when that scope lacks access.
                keywordEdit.setText("");
                historyLayout.setVisibility(View.GONE);
                search();
                break;
        }
    }

    /**
     * Entry point for menu changes, retry and the clear icon. In the college scope without access
     * it only sets the failure hint and sends nothing. Otherwise it restarts at page 1 when there
     * is a keyword, and does nothing when there is none.
     */
    private void search() {
        if ("https://app.shelfswap.example/stp/book/borrow/college".equals(url) && !hasBorrowAccess) {
            failHintTv.setText("您所在学校未开通超传服务,无法使用该功能");
        } else {
            if (!TextUtils.isEmpty(keywordEdit.getText())) {
                pageNo = 1;
                books.clear();
                requestBooks();
            }
        }
    }

    private void requestBooks() {
        final String keyword = keywordEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.showToast("您还没有输入任何内容喔");
        } else if (keyword.length() == 8 && !ShareCodeValidator.matches(keyword) && encodedCheckEnabled) {
            openSharedBook(keyword);
        } else {//重置状态
            // Re-arms the share-code check for the next query, since a fallback from
            // openSharedBook arrives with it cleared.
            encodedCheckEnabled = true;
            saveKeyword(keyword);
            historyLayout.setVisibility(View.GONE);
            JSONObject reqParam = new JSONObject();
            try {
                reqParam.put("keyword", keyword);
                reqParam.put("pageNo", pageNo);
                reqParam.put("pageSize", pageSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = reqParam.toString();
            TestLogger.debug(param);
            Class t;
            int what;//根据选择的类型组装请求
            // The college scope returns borrow-log entries, so it uses that bean class and what 1;
            // onSucceed unwraps them into BookInfo.
            if ("https://app.shelfswap.example/stp/book/borrow/college".equals(url)) {
                t = SearchBookBean.Borrowlog.class;
                what = 1;
            } else {
                t = BookInfo.class;
                what = 0;
            }
            // Only a first page shows the full loading view; later pages rely on the list's pull
            // indicator.
            if (pageNo == 1) {
                pageState.showLoading();
            }
            BeanListRequest request = new BeanListRequest(url, RequestMethod.POST, t);
            request.setJsonBody(param);
            // The key joins endpoint, page and size, so each scope and page is cached separately.
            // For example, page 1 with size 10 appends "110" to the endpoint.
            request.setCacheKey(url + pageNo + pageSize);
            RequestManager.getInstance().request(this, what, request, this, true, false);
        }
    }

    /**
     * Guard read by requestBooks. openSharedBook clears it to force one plain keyword search, and
     * requestBooks sets it back.
     */
    private boolean encodedCheckEnabled = true;

    /**
     * Decodes the keyword with BookCodeConverter into a hexadecimal id and parses it in base 16; a
     * decode of "1f", for example, gives bookId 31. On success it opens BookSharedActivity with
     * the numeric id and the original code, then closes this screen. An empty decode or a non-hex
     * result clears encodedCheckEnabled and calls requestBooks, which then runs a normal keyword
     * search, so the recursion is one level deep.
     */
    private void openSharedBook(String keyword) {
        TestLogger.debug("搜索的:" + keyword);
        BookCodeConverter converter = new BookCodeConverter("readshare.example", 8
                , "abcdefghijklmnopqrstuvwxyz1234567890");//共享编号解码为十六进制的书籍id
        String id = converter.decodeHex(keyword);
        if (!TextUtils.isEmpty(id)) {
            int bookId;
            try {
                // parseInt with radix 16 also throws when the value exceeds int range, and that
                // case takes the same keyword-search fallback.
                bookId = Integer.parseInt(id, 16);
            } catch (NumberFormatException e) {
                encodedCheckEnabled = false;
                requestBooks();
                return;
            }
            TestLogger.debug("书籍编码:" + bookId);
            Intent intent = new Intent(mContext, BookSharedActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookCode", keyword);
            mContext.startActivity(intent);
            // Because this screen finishes, pressing back from the shared book does not return to
            // the search.
            finish();
        } else {
            encodedCheckEnabled = false;
            requestBooks();//递归调用,此时encodedCheckEnabled恒为false,不再回调本方法
        }
    }

    /**
     * Page 1 with no results shows the empty state and still calls appendBooks, so the adapter is
     * bound to the cleared list and old rows disappear. An empty later page only stops the pull
     * indicator.
     */
    private void handleResult(List<BookInfo> res2) {
        if (res2 == null || res2.size() == 0) {
            if (pageNo == 1) {
                pageState.showEmpty();
                appendBooks(res2);

            } else {
                //暂时没有更多内容
                resultList.onRefreshComplete();
            }
        } else {
            pageState.showContent();
            appendBooks(res2);
            resultList.onRefreshComplete();
        }
    }

    /**
     * Appends into the one books list the adapter was built over. The first call creates and
     * attaches the adapter; later calls pass the list again and jump to the top when showing a
     * first page. A null page still creates or refreshes the adapter.
     */
    protected void appendBooks(List<BookInfo> obj) {
        if (obj != null) {
            books.addAll(obj);
        }
        if (bookAdapter == null) {
            bookAdapter = new FlaggedGenericAdapter<BookInfo>(mContext, books);
            resultList.setAdapter(bookAdapter);
        } else {
            bookAdapter.setItems(books);//刷新列表数据
            if (pageNo == 1) {
                ListView refreshableView = resultList.getRefreshableView();
                refreshableView.setSelection(0);
            }
        }
    }

    @Override public void onSucceed(int what, Response<BaseListBean> response) {
        switch (what) {//结合标记为我的书籍赋值type
            case 0:
                // Only the personal scope marks results, setting type 1, which SendLendActivity
                // reads to choose the requirement type.
                if (url.equals("https://app.shelfswap.example/stp/book/personal")) {
                    markPersonalBooks(response.get().getObj());
                }
                handleResult(response.get().getObj());
                break;

            case 1:
                // Each borrow log is reduced to its book, so both scopes share handleResult.
                List<SearchBookBean.Borrowlog> res = response.get().getObj();
                //封装结果
                List<BookInfo> bookInfos = new ArrayList<>();
                for (SearchBookBean.Borrowlog bean : res) {
                    bookInfos.add(bean.getBook());
                }

                handleResult(bookInfos);
                break;
        }
    }

    /**
     * 标记为个人书籍
     * @param books 搜索结果
     */
    private void markPersonalBooks(List<BookInfo> books) {
        for (BookInfo book : books) {
            book.setType(1);
        }
    }

    @Override public void onFailed(int what, Response<BaseListBean> response) {
        // The error view's retry runs search() again through the Runnable from initView.
        historyLayout.setVisibility(View.GONE);
        pageState.showError();
        TestLogger.verbose("获取数据失败:" + response.getException().getMessage());
    }

    private void initMenu() {
        View cellView = LayoutInflater.from(this).inflate(R.layout.popwindow_menu_layout, null);
        menuPopup = new PopupWindow(cellView);
        menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it; setFocusable below also lets the back key close it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOutsideTouchable(true);
        RecyclerView menuVar = (RecyclerView) cellView.findViewById(R.id.rv_menu);
        menuVar.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        menuVar.setLayoutManager(manager);

        MenuAdapter adapter = new MenuAdapter(buildMenuItems());
        menuVar.setAdapter(adapter);
        adapter.setOnItemClickListener(menuItemListener);

        menuPopup.setFocusable(true);
    }

    /**
     * Positions follow buildMenuItems: 0 all books, 1 the college borrow scope, 2 personal books.
     * Each choice stores its endpoint before calling search(), which reads url. The dismiss after
     * the switch also covers any other position.
     */
    BaseQuickAdapter.OnItemClickListener menuItemListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override public void onItemClick(BaseQuickAdapter menuAdapter, View view, int position) {
            switch (position) {
                case 0:
                    menuTv.setText("全部");
                    menuPopup.dismiss();
                    url = "https://app.shelfswap.example/stp/book/all";
                    search();
                    break;
                case 1:
                    menuTv.setText("本校");
                    url = "https://app.shelfswap.example/stp/book/borrow/college";
                    menuPopup.dismiss();
                    search();
                    break;
                case 2:
                    menuTv.setText("个人");
                    url = "https://app.shelfswap.example/stp/book/personal";
                    menuPopup.dismiss();
                    search();
                    break;
            }
            menuPopup.dismiss();
        }
    };

    /**
     * menuItemListener switches on this order, so reordering the items changes which endpoint each
     * label selects. Every item uses MENU_TYPE_NONE.
     */
    private List<MenuBean> buildMenuItems() {
        List<MenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new MenuBean(MENU_TYPE_NONE, "全部"));
        menuBeans.add(new MenuBean(MENU_TYPE_NONE, "本校"));
        menuBeans.add(new MenuBean(MENU_TYPE_NONE, "个人"));
        return menuBeans;
    }

    /**
     * Compares the stored last user's cid with each school id as text; one match enables the
     * college scope. An empty list or a failed request leaves the scope off.
     */
    HttpCallback<BaseListBean> schoolCallback = new HttpCallback<BaseListBean>() {
        @Override public void onSucceed(int what, Response<BaseListBean> response) {
            List schools = response.get().getObj();
            String cid = DbHelper.getLastUser(mContext).getCid();
            for (Object schoolObj : schools) {
                SchoolInfo school = (SchoolInfo) schoolObj;
                if (cid.equals(school.getId() + "")) {
                    hasBorrowAccess = true;
                    break;
                }
            }
        }

        @Override public void onFailed(int what, Response<BaseListBean> response) {

        }
    };
}
