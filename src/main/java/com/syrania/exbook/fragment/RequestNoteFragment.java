/*
 * Lists the user's posted requests page by page from a URL passed in the arguments, and lets a
 * long press delete one. loadData posts pageNo and pageSize with request code 0, and onSucceed
 * appends each page to requests, which the adapter and the click handlers read by position. A
 * delete is sent with code 3. Its success resets pageNo to 1, reloads and clears the list.
 * onFailed marks the list's load as failed for either code.
 */
package com.syrania.exbook.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CheckableAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreListView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNoteFragment extends BaseFragment implements HttpCallback<BaseListBean> {

    /**
     * Read from the "url" argument in initData. It is both the list endpoint and, when compared
     * with the lend list path, the flag that picks the adapter's mode.
     */
    String url;
    private LoadMoreListView listView;

    private CheckableAdapter adapter;
    /**
     * 1-based page sent to the server. onLoadMore advances it before loading, and a successful
     * delete sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Also the end-of-data test: a page shorter than this, such as 7 of 10 items, tells the list
     * there is no more.
     */
    private int pageSize = 10;


    /**
     * Holds every loaded page in order. List positions index it directly, so it must match what
     * the adapter shows.
     */
    List<RequestMsgBean> requests;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_request_note;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    protected void initViews() {
        listView = findView(R.id.lm_lv_list);
    }

    @Override
    public void initData() {
        // Requires an arguments Bundle; without one this line throws before any request is built.
        url = getArguments().getString("url");

        requests = new ArrayList<>();
        loadData(true);
    }

    private void loadData(boolean isShowDialog) {
        // Each call builds a fresh POST with a JSON body of the current pageNo and pageSize, for
        // example {"pageNo":2,"pageSize":10} after one load-more.
        BeanListRequest listRequest = new BeanListRequest(url, RequestMethod.POST, RequestMsgBean.class);
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listRequest.setParams(object);
        // Code 0 routes the reply to the list branch of onSucceed. isShowDialog is passed as the
        // last argument, true on the first load and after a delete.
        RequestManager.getInstance().request(activity, 0, listRequest, this, true, isShowDialog);
    }

    @Override
    protected void initListeners() {
        listView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView loadMoreListView) {
                // Incremented before the request, so the next page's items are appended after the
                // ones already held.
                pageNo++;
                loadData(false);
            }

            @Override
            public void onRefresh(LoadMoreListView loadMoreListView) {
                // Requests the current pageNo again without a dialog.
                loadData(false);
            }

            @Override
            public void onScroll(LoadMoreListView loadMoreListView, int i) {
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                confirmDelete(i);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), SharedActivity.class);
                // The position maps straight into requests. The item's book travels as a
                // Parcelable under "book", and its type goes as a separate extra.
                BookInfo book = requests.get(i).getBook();
                Bundle bundle = new Bundle();
                bundle.putParcelable("book", book);
                intent.putExtra("type", requests.get(i).getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void confirmDelete(final int position) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle("提示").setMessage("是否确定删除您发布的该需求")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the delete is sent for the position
                        // captured when the dialog was opened.
                        deleteRequest(position);
                    }

                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void deleteRequest(int position) {
        // The id comes from the item at the long-pressed position and is appended to the path of a
        // DELETE request. Code 3 sends the reply to the delete branch of onSucceed.
        int id = requests.get(position).getId();
        BeanRequest beanRequest = new BeanRequest("https://app.readshare.example/stp/requirement/" + id, RequestMethod.DELETE, BaseBean.class);
        RequestManager.getInstance().request(activity, 3, beanRequest, this, true, true);
    }

    @Override
    public void onSucceed(int what, com.yolanda.nohttp.rest.Response<BaseListBean> response) {
        switch (what) {
            case 0:
                List beans = response.get().getObj();
                // With pageSize 10, a page of 10 items keeps load-more enabled through
                // loadSuccess, while a page of 0 to 9 items calls setNoMoreData.
                if (beans.size() < pageSize) {
                    listView.setNoMoreData();
                } else {
                    listView.loadSuccess();
                }
                requests.addAll(beans);
                if (adapter == null) {
                    // Created once, on the first page. The boolean is true only when the list URL
                    // is the lend list path, and later pages hand the same list object back
                    // through setItems.
                    adapter = new CheckableAdapter(activity, requests, url.equals("https://app.readshare.example/stp/requirement/lend_list/my"));
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItems(requests);
                }
                break;
            case 3:  // 删除
                ToastUtils2.show("删除成功");
                // The reply body is not read. pageNo returns to 1 and the list is cleared so the
                // reload refills it from the first page.
                pageNo = 1;
                loadData(true);
                requests.clear();
                break;
        }
    }

    @Override
    public void onFailed(int what, com.yolanda.nohttp.rest.Response<BaseListBean> response) {
        // Every failure, whether of a list load or a delete, comes here and only marks the list
        // load failed.
        listView.loadFailed();
    }
}
