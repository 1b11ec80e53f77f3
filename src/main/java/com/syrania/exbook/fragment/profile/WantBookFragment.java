/*
 * Lists the first 6 borrow requests, the books a user wants to read, for the user id given in the
 * "userId" argument. The list comes from the borrow_list endpoint. A progress view is shown while
 * the request runs and hidden on success or failure. On success the result becomes both the
 * adapter data and the list used for click lookups. Tapping an item opens the book detail screen
 * keyed by the book's ISBN.
 */
package com.syrania.exbook.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.HolderListAdapter;
import com.syrania.exbook.adapter.WnatBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ShelfGridHolder;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.MyGridView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 想看的书Fragment
 */
public class WantBookFragment extends BaseFragment implements HttpCallback<BaseListBean> {

    private MyGridView bookGrid;
    /**
     * Null until the first successful response; initData checks it so a loaded list is not fetched
     * again.
     */
    private List<RequestMsgBean> requests;
    private String userId;
    private WnatBookAdapter adapter;

    private View progressView, emptyView;

    @Override
    protected void initViews() {
        bookGrid = findView(R.id.mgv_want_book);
        progressView = findView(R.id.lly_progress);
        emptyView = findView(R.id.tv_empty);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            userId = bundle.getString("userId");
        }
        // Loads only when a user id was passed and nothing has loaded yet; after a failure
        // requests stays null, so a later initData tries again.
        if (null != userId && null == requests) {
            loadBooks();
        }
    }

    @Override
    protected void initListeners() {
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("book_info_type", 229);
                // Passes the ISBN, not a numeric id, under "bookId", together with type 229.
                intent.putExtra("bookId", requests.get(position).getBook().getIsbn());
                startActivity(intent);
            }
        });
    }

    private void loadBooks() {
        progressView.setVisibility(View.VISIBLE);
        BeanListRequest request = new BeanListRequest("https://app.lending.example/stp/requirement/borrow_list", RequestMethod.POST, RequestMsgBean.class);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("keyword", null);
            jsonParams.put("userId", userId);
            // Always page 1 with 6 items; there is no paging here.
            jsonParams.put("pageNo", 1);
            jsonParams.put("pageSize", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug("他想看的书:"+jsonParams.toString());
        request.setJsonBody(jsonParams);
        // The request code is 0, but onSucceed does not check it.
        RequestManager.getInstance().request(activity, 0, request, this, true, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_want_book;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        progressView.setVisibility(View.GONE);
        // Replaces the list used by item clicks, so clicks always index the data the new adapter
        // shows.
        requests = response.get().getObj();
        // The empty view is set before the adapter, so an empty result shows tv_empty instead of a
        // blank grid.
        bookGrid.setEmptyView(emptyView);
        bookGrid.setAdapter(new HolderListAdapter<RequestMsgBean>(activity, requests) {
            @Override
            protected BaseViewHolder createHolder(ViewGroup parent, RequestMsgBean item) {
                return new ShelfGridHolder(activity, parent, this);
            }
        });
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // Only the progress view is hidden; the grid keeps its earlier state and no error is
        // shown.
        progressView.setVisibility(View.GONE);
    }

}
