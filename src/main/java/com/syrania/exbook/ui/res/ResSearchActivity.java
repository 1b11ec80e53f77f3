/*
 * Runs a keyword search over four content categories, picked from a drop-down menu that also
 * offers an "all" mode. In all mode, requestData fetches category 1, and each success in onSucceed
 * starts the next category up to 4. Non-empty lists are collected in allResults and then shown as
 * groups, and tapping a group switches to that single category. Single-category searches report to
 * loadCallback, which pages rows into searchAdapter, while loadMoreListener asks for further
 * pages. menuType, pageNo and pageSize are shared by all these paths and decide which callback,
 * page and page size each request uses.
 */
package com.syrania.exbook.ui.res;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.AllResAdapter;
import com.syrania.exbook.adapter.MenuAdapter;
import com.syrania.exbook.adapter.ResSearchAdapter;
import com.syrania.exbook.bean.AllResBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.bean.MenuBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.ContainsEmojiEditText;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.hss01248.pagestate.PageManager;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResSearchActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    /**
     * Selected category: 0 for all, 1 to 4 for one category, equal to the menu row index set in
     * menuClickListener.
     */
    int menuType = 0;
    /**
     * Page to request next: reset to 1 on every refresh, raised by loadMoreListener and lowered
     * again when a later page fails.
     */
    int pageNo = 1;
    /**
     * Rows per request, recomputed in requestData (5 per category in all mode, 10 for one
     * category); loadCallback also uses it to detect the last page.
     */
    int pageSize = 5;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.et_search_keyword)
    ContainsEmojiEditText etSearchKeyword;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_res)
    RecyclerView rvRes;
    private PageManager pageStateLayout;
    private ResSearchAdapter searchAdapter;
    private PopupWindow menuPopup;
    /**
     * Category groups gathered during an all-mode chain; cleared before each new chain so groups
     * from an earlier search are not repeated.
     */
    List<AllResBean> allResults;

    @Override
    public int getContentId() {
        return R.layout.activity_res_search;
    }


    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        initMenuPopup();

        rvRes.setHasFixedSize(true);
        rvRes.setLayoutManager(new LinearLayoutManager(mContext));
        // The retry action of the error and empty states reruns the current search, starting the
        // chain over at category 1 in all mode.
        pageStateLayout = PageManager.init(rvRes, "未找到相关内容,试试其他吧", false, new Runnable() {
            @Override
            public void run() {
                if (menuType == 0) {
                    allResults.clear();
                }
                requestData(true, menuType == 0 ? 1 : menuType);
            }
        });
        etSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the IME search action, so only the keyboard's search key starts a search;
                // returning true consumes every editor action.
                if (actionId == 3) {
                    ToastUtils2.hideKeyboard(v);
                    if (menuType == 0) {
                        allResults.clear();
                    }
                    requestData(true, menuType == 0 ? 1 : menuType);
                }
                return true;
            }
        });

    }

    @Override
    protected void initData() {
        // Must exist before any search runs, since the retry action, the editor listener and the
        // callbacks clear or fill it.
        allResults = new ArrayList<>();
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_menu, R.id.iv_clear, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_menu:
                // Opens the category menu under the menu label, shifted 5 pixels left.
                menuPopup.showAsDropDown(tvMenu, -5, 0);
                break;
            case R.id.iv_clear:
                etSearchKeyword.setText("");
                break;
            case R.id.tv_search:
                // Closes the screen; searches are started by the keyboard action, the menu, retry,
                // group taps and load-more instead.
                finish();
                break;
        }
    }

    //type 0 默认 1 美文 2 小说 3 杂志 4 微电影
    private void requestData(boolean refresh, int type) {
        // Builds and queues one POST for category type. type picks the URL and is passed as the
        // request's what code, while menuType picks the page size and the callback. In all mode
        // (menuType 0), responses therefore return to onSucceed keyed by category. An empty
        // keyword shows a toast and sends nothing.
        String keyword = etSearchKeyword.getText().toString();
        TestLogger.debug("当前type" + menuType + "pageNo: " + pageNo);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.showToast("关键字不能为空");
            return;
        }
        // Only a refresh resets paging and shows the loading state; a load-more call keeps the
        // pageNo that loadMoreListener already advanced.
        if (refresh) {
            pageNo = 1;
            pageStateLayout.showLoading();
        }
        pageSize = menuType == 0 ? 5 : 10;
        String url = "";
        switch (type) {
            case 1:
//                美文
                url = "https://app.example/stp/ebook/read_list";
                break;
            case 2:
//                小说
                url = "https://app.example/stp/ebook_txt/catagory/0";
                break;
            case 3:
//                杂志
                url = "https://app.example/stp/ebook/special_catagory/0";
                break;
            case 4:
//                电影
                url = "https://app.example/stp/ebook/movie_list";
                break;
        }
        BeanListRequest request = new BeanListRequest(url, RequestMethod.POST, EBookBean.EBook.class);
        JSONObject params = new JSONObject();
        try {
            // The body is JSON, for example pageNo 2, pageSize 10 and the keyword for the second
            // single-category page.
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("keyword", keyword);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(params);
        HttpCallback callback;
        if (menuType == 0) {
            callback = this;
        } else {
            callback = loadCallback;
        }
        // type becomes the what code that the callbacks receive.
        RequestManager.getInstance().add(this, type, request, callback, false, false);
    }

    /**
     * Builds the category drop-down once. The background drawable together with outside-touchable
     * lets a tap outside dismiss it, and focusable lets it take focus.
     */
    private void initMenuPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_menu_layout, null);
        menuPopup = new PopupWindow(view);
        menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOutsideTouchable(true);
        RecyclerView menuRecycler = (RecyclerView) view.findViewById(R.id.rv_menu);
        menuRecycler.setHasFixedSize(true);
        menuRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        MenuAdapter adapter = new MenuAdapter(buildMenuItems());
        menuRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(menuClickListener);
        menuPopup.setFocusable(true);
    }

    /**
     * Row order defines the category codes, because menuClickListener turns row index 0 to 4 into
     * menuType.
     */
    private List<MenuBean> buildMenuItems() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(0, "全部"));
        list.add(new MenuBean(0, "美文"));
        list.add(new MenuBean(0, "小说"));
        list.add(new MenuBean(0, "杂志"));
        list.add(new MenuBean(0, "微电影"));
        return list;
    }


//    每个接口都要请求

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Handles all-mode responses only, where what is the category. Cases 1 to 3 start the next
        // category's request before storing this one's list, so the chain runs 1, 2, 3, 4 one
        // request at a time. Case 4 ends it and shows either the empty state or the collected
        // groups. A failure at any step goes to onFailed, and no further category is requested.
        List<EBookBean.EBook> dataList = response.get().getObj();
        switch (what) {
            case 1:
                requestData(true, what + 1);
                addResultList(what, dataList);
                break;
            case 2:
                requestData(true, what + 1);
                addResultList(what, dataList);
                break;
            case 3:
                requestData(true, what + 1);
                addResultList(what, dataList);
                break;
            case 4:
                addResultList(what, dataList);
                if (allResults.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    // A new grouped adapter is built for each chain. Tapping a group child
                    // switches to that group's category as a single-category search, so the next
                    // response goes to loadCallback.
                    AllResAdapter adapter = new AllResAdapter(allResults);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            AllResBean bean = allResults.get(position);
                            menuType = bean.getType();
                            tvMenu.setText(bean.getTitle());
                            requestData(true, menuType);
                        }
                    });
                    rvRes.setAdapter(adapter);
                }
                break;
        }

    }

    /**
     * 1 美文 2 小说 3 杂志 4 微电影
     */
    private void addResultList(int type, List<EBookBean.EBook> dataList) {
        // Wraps one category's list with its title. Null or empty lists are dropped, so results
        // only for 2 and 4 give two groups, and none at all gives the empty state in onSucceed.
        String title = "";
        switch (type) {
            case 1:
                title = "美文";
                break;
            case 2:
                title = "小说";
                break;
            case 3:
                title = "杂志";
                break;
            case 4:
                title = "电影";
                break;

        }
        if (dataList != null && dataList.size() != 0) {
            allResults.add(new AllResBean(type, dataList, title));
        }

    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // All-mode requests are refreshes with pageNo 1, so a failure replaces the list with the
        // error state.
        if (pageNo == 1) {
            pageStateLayout.showError("加载失败");

        }
    }

//下拉监听
    BaseQuickAdapter.OnItemClickListener menuClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final BaseQuickAdapter baseAdapter, final View view, int position) {
            // The row index becomes menuType. "All" clears previous groups and drops
            // searchAdapter, so a later single-category search builds a fresh adapter for the
            // list; it then starts the chain at category 1.
            menuType = position;
            switch (position) {
                case 0:
                    tvMenu.setText("全部");
                    allResults.clear();
                    searchAdapter = null;
                    requestData(true, 1);
                    break;
                case 1:
                    tvMenu.setText("美文");
                    requestData(true, position);
                    break;
                case 2:
                    tvMenu.setText("小说");
                    requestData(true, position);
                    break;
                case 3:
                    tvMenu.setText("杂志");
                    requestData(true, position);
                    break;
                case 4:
                    tvMenu.setText("电影");
                    requestData(true, position);
                    break;

            }
            menuPopup.dismiss();
        }
    };


    HttpCallback<BaseListBean> loadCallback = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            List<EBookBean.EBook> dataList = response.get().getObj();
            // For single-category results, page 1 with no rows shows the empty state.
            if (pageNo == 1 && dataList.size() == 0) {
                pageStateLayout.showEmpty();
            } else {
                pageStateLayout.showContent();
            }
            // With no adapter yet (first search, or after all mode), one is created with paging
            // and attached. Otherwise page 1 replaces the rows and category, and later pages
            // append.
            if (searchAdapter == null) {
                searchAdapter = new ResSearchAdapter(dataList, menuType);
                rvRes.setAdapter(searchAdapter);
                searchAdapter.setLoadMoreView(new CustomLoadMoreView());
                searchAdapter.setEnableLoadMore(true);
                searchAdapter.setOnLoadMoreListener(loadMoreListener, rvRes);
            } else {
                if (pageNo == 1) {
                    searchAdapter.setType(menuType);
                    searchAdapter.setNewData(dataList);
                } else {
                    searchAdapter.addData(dataList);
                }
            }

            // Fewer rows than requested marks the last page: with pageSize 10, 7 rows ends
            // loading, while 10 rows allows another request.
            if (dataList.size() < pageSize) {
                searchAdapter.loadMoreEnd();
            } else {
                searchAdapter.loadMoreComplete();
            }
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {
            if (pageNo == 1) {
                pageStateLayout.showError("加载失败");
            } else {
                // A failed later page steps back, and the footer's retry asks for it again.
                pageNo--;
                searchAdapter.loadMoreFail();
            }
        }
    };

    //监听上拉加载
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // An emptied keyword stops paging instead of sending a request that requestData would
            // reject after pageNo had already been raised.
            if (TextUtils.isEmpty(etSearchKeyword.getText().toString())) {
                searchAdapter.loadMoreEnd();
                return;
            }
            // pageNo is advanced before the non-refresh request, which keeps it; onFailed in
            // loadCallback undoes the step.
            pageNo++;
            requestData(false, menuType);
        }
    };
}
