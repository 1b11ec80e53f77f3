/*
 * Shows a paged, searchable list of lend requirements fetched by POST, keeping the page counter,
 * keyword and accumulated rows in fields that every listener shares. Searching or editing the
 * keyword resets pageNo to 1 and reloads, while scrolling to the end increments pageNo and appends
 * the next page. onSucceed merges each response into the requests list, which the adapter displays
 * and the item click listener indexes. A tapped row opens one of two book detail screens, and the
 * title-bar search button opens AddRequestActivity.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CheckableAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadMoreListView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WantBorrowActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private EditText keywordInput;
    private LoadMoreListView bookListView;

    private List<RequestMsgBean> requests;
    private CheckableAdapter adapter;
    /**
     * pageNo is the 1-based page the next request asks for. pageSize also decides whether more
     * pages exist: a page shorter than 10 rows ends loading.
     */
    int pageNo = 1, pageSize = 10;
    /**
     * Stays null until the user types or searches, so the first request carries no keyword.
     */
    private String keyword;

    @Override
    public int getContentId() {
        return R.layout.activity_borrow_want;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("他们的分享");
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        bookListView = (LoadMoreListView) findViewById(R.id.lv_want_book);
    }

    @Override
    protected void initData() {
        requests = new ArrayList<>();
        keyword=null;
    }

    /**
     * The body is built from the current keyword, pageNo and pageSize fields, so callers set those
     * first. showDialog is true only for an explicit search.
     */
    private void loadList(String userId, boolean showDialog) {
        BeanListRequest listRequest = new BeanListRequest("https://app.readshare.example/stp/requirement/lend_list", RequestMethod.POST, RequestMsgBean.class);

        JSONObject params = new JSONObject();
        try {
            // On Android's JSONObject, put with a null value removes the key, so a null keyword or
            // userId is left out of the body rather than sent as null.
            params.put("keyword", this.keyword);
            params.put("userId",userId);
            params.put("pageNo",pageNo);
            params.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listRequest.setJsonBody(params);
        RequestManager.getInstance().request(this, 0, listRequest, this, true, showDialog);
    }

    @Override
    protected void initListener() {
        bookListView.setOnLoadingMoreListener(loadMoreListener);
        keywordInput.setOnEditorActionListener(editorActionListener);
        keywordInput.addTextChangedListener(textWatcher);
        bookListView.setOnItemClickListener(itemClickListener);

    }

    @Override
    protected boolean setIsTitleBar() {
        return true;
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {

        List<RequestMsgBean> data =response.get().getObj();

        // Example: 7 rows with pageSize 10 shows "no more"; exactly 10 rows leaves loading open
        // for another page.
        if(data.size()<pageSize){
            bookListView.showNoMore();
        }else{
            bookListView.finishLoading();
        }

        // Page 1 replaces the old rows, and later pages append to them.
        if(pageNo==1){
            requests.clear();
        }
        requests.addAll(data);

        // The adapter is created once around the requests list. Later responses go through
        // updateData.
        if(adapter==null){
            adapter=new CheckableAdapter(mContext,requests);
            bookListView.setAdapter(adapter);
        }else{
            adapter.updateData(requests);
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        bookListView.showLoadFailed();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RequestMsgBean book=requests.get(position);

            // Rows of type 4 open BookInfoActivity and all other types open
            // LibraryBookDetailActivity. Both screens receive the extra 228 and the bookId.
            Class activityClass=book.getType()==4?BookInfoActivity.class:LibraryBookDetailActivity.class;
            Intent intent=new Intent(mContext,activityClass);
            intent.putExtra("book_info_type",228);
            intent.putExtra("bookId",book.getBookId());
            startActivity(intent);
        }
    };


    LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore(LoadMoreListView listView) {
            // pageNo is advanced before the request, so onSucceed sees the new page number and
            // appends.
            pageNo++;
            loadList(null,false);
        }

        @Override
        public void onRefresh(LoadMoreListView listView) {
            // Refresh reloads whatever page pageNo currently holds and does not reset it.
            loadList(null,false);
        }

        @Override
        public void onScrollStateChanged(LoadMoreListView listView, int scrollState) {

        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action is consumed because the method returns true, but only the search
            // action triggers a load.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String keyWord = keywordInput.getText().toString();
                // An empty field only shows a toast. The previous keyword and list stay as they
                // are.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtils2.showToast("您还未输入任何内容喔");
                    return true;
                }
                // The page is reset before loading so the search results replace the list instead
                // of appending.
                pageNo = 1;
                ToastUtils2.hideSoftInput(v);
                keyword=keyWord;
                loadList(null,true);
            }

            return true;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reloads page 1, including clearing the field. An empty string is still
            // sent as a keyword, unlike null.
            keyword=s.toString();
            pageNo = 1;
            loadList(null,false);
        }
    };

    @Override
    protected void searchOnClick(View view) {
        startActivity(new Intent(mContext,AddRequestActivity.class));
    }
}
