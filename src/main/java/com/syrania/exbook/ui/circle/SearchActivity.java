/*
 * Searches articles by keyword and pages through the results in a list. A search from the keyboard
 * action or the search icon resets pageNo to 1 and reads the text box. searchArticles then posts a
 * JSON body with page number, page size and keyword, and the reply returns to onSucceed or
 * onFailed with request code 0. showResults builds the adapter on the first reply and later
 * replaces or appends data. The adapter's load-more callback bumps pageNo and searches again with
 * the stored keyword, so pageNo, searchKeyword and adapter are the state these calls share.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticalListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadMoreView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, HttpCallback<BaseListBean<CircleBean>> {

    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    /**
     * Page counter sent with each request: 1 means a fresh search, and higher values are pages
     * appended by load-more.
     */
    private int pageNo = 1;
    /**
     * Sent to the server as the page size, and also the threshold in showResults: a page shorter
     * than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * Keyword of the last accepted search; pages after the first send it instead of the text box.
     */
    private String searchKeyword;
    private ArticalListAdapter adapter;

    BaseQuickAdapter.OnItemChildClickListener userClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(mContext, UserZoneActivity.class);
            // Opens the zone of the tapped item's user, passing that user's id as the userId
            // extra.
            intent.putExtra("userId", ((CircleBean) adapter.getData().get(position)).getUser().getId());
            startActivity(intent);
        }
    };
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CircleBean bean = (CircleBean) adapter.getItem(position);
            Intent intent = new Intent(mContext, ArticleActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_circle_search;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        rvArticle.setHasFixedSize(true);
        rvArticle.setLayoutManager(new LinearLayoutManager(this));
        ivSearch.setImageResource(R.drawable.black_search_ic);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNo = 1;
                    ToastUtils2.hideSoftInput(v);
                    searchArticles();
                }
                // Returning true for every action consumes them all, not just the search action,
                // so no default editor handling runs.
                return true;
            }
        });
    }

    @OnClick({R.id.iv_search, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                pageNo = 1;
                searchArticles();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void searchArticles() {
        // For example, after searching "a" and then typing "b", load-more sends keyword "a" with
        // pageNo 2, while tapping the icon sends "b" with pageNo 1.
        String keyword = pageNo == 1 ? etKeyword.getText().toString() : searchKeyword;
        // An empty keyword only shows a toast: no request is sent, and pageNo stays as the caller
        // set it.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.showToast("您还未输入任何内容");
        } else {
            searchKeyword = keyword;
            BeanListRequest request = new BeanListRequest("https://app.service.example/stp/article/list", RequestMethod.POST, CircleBean.class);
            JSONObject object = new JSONObject();
            try {
                object.put("pageNo", pageNo);
                object.put("pageSize", pageSize);
                object.put("keyword", keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setJsonBody(object);
            // Request code 0 routes the reply through onSucceed to showResults.
            RequestManager.getInstance().request(this, 0, request, this, true, true);
        }
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean<CircleBean>> response) {
        switch (what) {
            case 0:
                showResults(response);
                break;
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.status_color;
    }

    @Override
    public void onFailed(int what, Response<BaseListBean<CircleBean>> response) {
        // On failure the footer is marked failed and, for a later page, pageNo steps back so the
        // next load-more asks for the same page. For example, a failed page 3 leaves pageNo at 2,
        // and the retry increments it back to 3.
        if (adapter != null)
            adapter.loadMoreFail();
        if (pageNo > 1) pageNo--;
    }

    private void showResults(Response<BaseListBean<CircleBean>> response) {
        List<CircleBean> list = response.get().getObj();
        TestLogger.debug(list.toString());
        // The first reply creates the adapter with its data as the initial list and wires the
        // click and load-more listeners; later replies reuse that adapter.
        if (adapter == null) {
            adapter = new ArticalListAdapter(list);
            rvArticle.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(userClickListener);
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(this, rvArticle);
            adapter.setEnableLoadMore(true);
        } else {
            // Page 1 replaces the list, so a new search drops the old results; any other page is
            // appended.
            if (pageNo == 1) adapter.setNewData(list);
            else adapter.addData(list);
        }

        // With pageSize 10, a page of 7 items ends loading, while exactly 10 leaves load-more on
        // even if the next page turns out empty.
        if (list.size() < pageSize) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreRequested() {
        // Later pages reuse the keyword of the last search, so editing the box without searching
        // does not change what they fetch.
        pageNo++;
        TestLogger.debug("加载更多:" + pageNo);
        searchArticles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
