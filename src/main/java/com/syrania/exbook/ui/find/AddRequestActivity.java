/*
 * Lets the user search books by keyword, page through the results and publish a borrowing request
 * for one of them. The keyboard search action resets paging and calls searchBooks, which posts
 * pageNo, pageSize and keyword as JSON. Each result page arrives in onSucceed and is appended by
 * showBooks to the shared bookList behind the adapter. Reaching the end of the list raises pageNo
 * and fetches the next page without a dialog. Tapping a row stores it in selectedBook and opens an
 * input dialog; confirming publishes the request, and requestCallback then closes two activities
 * and opens SharedActivity with that book.
 */
package com.syrania.exbook.ui.find;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.RawListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreListView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the HttpCallback for the book search only; the publish call reports to the separate
 * requestCallback field.
 */
public class AddRequestActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private EditText keywordEdit;
    private ImageView loudspeakerIv;

    /**
     * Book from the last tapped row; requestCallback reads it later for the SharedActivity extras,
     * so it must be set before publishing.
     */
    private BookInfo selectedBook;
    private LoadMoreListView bookListView;
    /**
     * 1-based page index sent with each search; reset to 1 on a new search and raised by one per
     * load-more.
     */
    int pageNo = 1;
    /**
     * A returned page shorter than this is taken as the last page.
     */
    int pageSize = 10;
    private RawListAdapter bookAdapter;
    /**
     * Holds every page loaded for the current keyword; the adapter is given this same list, so a
     * clicked row position indexes into it directly.
     */
    private List<BookInfo> bookList;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedBook = bookList.get(position);
            showIsbnDialog(selectedBook);
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_add_request;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("我要借入");

        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        loudspeakerIv = (ImageView) findViewById(R.id.iv_loudspeaker3);
        bookListView = (LoadMoreListView) findViewById(R.id.lv_want_book);
    }

    @Override
    protected void initData() {
        // Must exist before any search action or result arrives, since both clear or append to it.
        bookList = new ArrayList<>();
    }

    /**
     * Empty input shows a toast and sends nothing. showDialog is passed through as the last
     * request argument; it is true only for a search started from the keyboard and false for
     * load-more and retry.
     */
    private void searchBooks(boolean showDialog) {
        String keyword = keywordEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)){
            ToastUtils2.showToast("您还没有输入任何内容喔");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo",pageNo);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("keyword",keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/book/all",
                RequestMethod.POST, BookInfo.class);
        request.setJsonBody(jsonObject);
        // Uses what 0 for every search and this activity as callback, so results arrive in
        // onSucceed below.
        RequestManager.getInstance().request(this, 0, request, this, true, showDialog);
    }

    @Override
    protected void initListener() {
        bookListView.setOnLoadingMoreListener(loadMoreListener);
        keywordEdit.setOnEditorActionListener(editorActionListener);
        bookListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The dialog's typed text is passed as the second argument of publishRequirement, next to the
     * book's ISBN, the constant 1 and the book id; the outcome goes to requestCallback.
     */
    private void showIsbnDialog(final BookInfo book) {
        final View dialogView = View.inflate(mContext, R.layout.dailog_add_request, null);
        final EditText isbnEt = (EditText) dialogView.findViewById(R.id.et_input_isbn);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //发布求书信息
                BookExchangeManager.getInstance(AddRequestActivity.this).publishRequirement(
                        book.getIsbn(), isbnEt.getText().toString(),
                        1, requestCallback, book.getId());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }
    @Override
    protected boolean setIsTitleBar() {
        return true;
    }

    /**
     * Decides the list footer from the page length, then appends. With pageSize 10, a 7-item page
     * calls noMoreData and a 10-item page calls loadMoreComplete. The adapter is built on the
     * first page with bookList and refreshed through updateData after that.
     */
    protected void showBooks(List<BookInfo> noticeBeanList) {
        if (noticeBeanList.size() < pageSize) {
            if(pageNo==0){
                bookList.clear();
            }
            bookListView.noMoreData();
        } else {
            bookListView.loadMoreComplete();
        }

        bookList.addAll(noticeBeanList);

        if (bookAdapter == null) {
            bookAdapter = new RawListAdapter(mContext, bookList);
            bookListView.setAdapter(bookAdapter);
        } else {
            bookAdapter.updateData(bookList);
        }
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // A null or empty page also ends paging, after a toast, and leaves the rows already shown
        // in place.
        List<BookInfo> bookInfos = response.get().getObj();
        if (bookInfos == null || bookInfos.size() == 0) {
            ToastUtils2.showToast("没有数据了");
            bookListView.noMoreData();
        } else {
            showBooks(bookInfos);
        }
    }

    /**
     * On success, finishes the last two activities in the list from ToastUtils2.getActivities,
     * then opens SharedActivity with selectedBook under "book" and type 1. That list needs at
     * least two entries, or get throws IndexOutOfBoundsException.
     */
    HttpCallback requestCallback = new HttpCallback(){
        @Override
        public void onSucceed(int what, Response response) {
            ToastUtils2.showToast("发布成功");
            List<Activity> activityList = ToastUtils2.getActivities();
            activityList.get(activityList.size()-1).finish();
            activityList.get(activityList.size()-2).finish();
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", selectedBook);
            intent.putExtras(bundle);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        // Publish failures are ignored and the user sees no message.
        @Override
        public void onFailed(int what, Response response) {
        }
    };

    /**
     * Search failures are ignored here as well.
     */
    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
    }

    LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore(LoadMoreListView listView) {
            // pageNo is raised before the request, so after a failed page it keeps the higher
            // number and onRetry asks for that same page again.
            pageNo++;
            searchBooks(false);
        }

        @Override
        public void onRetry(LoadMoreListView listView) {
            // Retries with the current pageNo without raising it.
            searchBooks(false);
        }

        @Override
        public void onScrolled(LoadMoreListView listView, int position) {

        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search IME action starts a search, but true is returned for every action,
            // so all are reported as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Resets to page 1 and empties the shared list, refreshing the adapter if it
                // exists, so the new results do not append to the old ones.
                pageNo = 1;
                ToastUtils2.hideKeyboard(keywordEdit);
                bookList.clear();
                if (bookAdapter != null) {
                    bookAdapter.updateData(bookList);
                }
                searchBooks(true);
            }
            return true;
        }
    };
}
