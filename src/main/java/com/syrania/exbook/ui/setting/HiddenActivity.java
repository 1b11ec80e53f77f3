/*
 * Lets the user pick borrowed books to hide. It loads the borrow log through RequestManager, with
 * this activity as the HttpCallback, and shows it in a three-column grid. Tapping a cell flips its
 * checkbox and records the book's barcode with hidden 1 or 0 in libraryData, one entry per
 * barcode. searchOnClick sends that list to the server as JSON with PUT; on success it posts
 * MyEvent(520), sets RESULT_OK and closes.
 */
package com.syrania.exbook.ui.setting;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BorrowLogAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.bean.LibraryData;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.SmoothCheckBox;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HiddenActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private RecyclerView mLibRecycler;
    private TextView mTvLoadFail;
    private List<SearchBookBean.Borrowlog> mLibraryData = new ArrayList<>();
    private List<CollectBookBean.BookBean> mCollectData = new ArrayList<>();
    /**
     * Pending hide choices, one per barcode through addUpdataLibBook; an entry stays after being
     * toggled back, so it is sent with hidden 0.
     */
    private List<LibraryData> libraryData = new ArrayList<>();
    private BorrowLogAdapter mAdapter;
    /**
     * The list received in onSucceed; item clicks index into it, and positions match because the
     * adapter was built from this same list.
     */
    private List<SearchBookBean.Borrowlog> borrowlogs;

    @Override
    public int getContentId() {
        return R.layout.activity_hidden;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("隐藏管理");
        mBarSearchTv.setText("确定");

        mLibRecycler = (RecyclerView) findViewById(R.id.lib_recycler_view);
        mTvLoadFail = (TextView) findViewById(R.id.tv_load_fail);
        mLibRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    @Override
    protected void initData() {
        getLibraryBook();
    }

    /**
     * 获取图书馆中图书信息
     */
    private void getLibraryBook() {
        // Requests the borrow log with arguments 1 and 20; the reply arrives in onSucceed or
        // onFailed with what = 0.
        BeanListRequest request = new BeanListRequest("https://app.campuslib.example/stp/book/borrow/my", SearchBookBean.Borrowlog.class, 1, 20);
        RequestManager.getInstance().add(this, 0, request, this, true, true);
    }

    private void showLibraryData(List<SearchBookBean.Borrowlog> borrowlog) {
        mAdapter = new BorrowLogAdapter(R.layout.item_gridview_book_info, borrowlog);
        mLibRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mLibRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchBookBean.Borrowlog data = borrowlogs.get(position);
                SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.cb_select_item);
                // The checkbox's new state, not the item data, decides the hidden value recorded
                // below.
                checkBox.setChecked(!checkBox.isChecked(), true);
                addUpdataLibBook(new LibraryData(data.getBarcode(), checkBox.isChecked() ? 1 : 0));
            }
        });

    }

    @Override
    protected void searchOnClick(View view) {
        // The base class calls searchOnClick; here it sends the collected choices.
        postHindLibraryBook();
    }

    /**
     * 传给后台
     */
    private void postHindLibraryBook() {
        showProgressDialog("隐藏书籍中，请稍后...");
        Gson gson = new Gson();
        // Gson writes the list as a JSON array of barcode and hidden pairs; with no taps the body
        // is "[]".
        String strJson = gson.toJson(libraryData);
        TestLogger.verbose(strJson);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.PUT, "https://app.campuslib.example/stp/user/borrow_log",
                HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), strJson), new JsonCallback<RespondBean>(RespondBean.class) {
                    @Override
                    protected void onResult(RespondBean bean) {
                        dismissProgressDialog();
                        if (bean.getStatus() == 0) {
                            TestLogger.verbose("隐藏成功");
                            ToastUtils2.show("隐藏书籍成功");
                            EventBus.getDefault().post(new MyEvent(520));
                            // RESULT_OK tells a caller that opened this screen for a result that
                            // the hide succeeded.
                            HiddenActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils2.show("隐藏书籍失败");
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        dismissProgressDialog();
                        TestLogger.verbose("隐藏失败");
                        ToastUtils2.show("隐藏书籍失败");
                    }
                });
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        borrowlogs = response.get().getObj();
        // A null or empty list shows the load-failure text instead of the grid.
        if (borrowlogs != null &&borrowlogs.size() > 0) {
            showLibraryData(borrowlogs);
        } else {
            mTvLoadFail.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // A failed request shows the same text as an empty result.
        mTvLoadFail.setVisibility(View.VISIBLE);
    }



    /**
     * Linear search by barcode: a match overwrites its hidden value, otherwise the entry is
     * appended. Example: tapping book A twice leaves one entry for A, with hidden 1 and then 0,
     * and tapping B adds a second entry.
     */
    private void addUpdataLibBook(LibraryData bookData) {
        boolean isHas = false;
        for (LibraryData bookData1 : libraryData) {
            String oldIsbn = bookData1.barcode;
            String newIsbn = bookData.barcode;
            if (oldIsbn.equals(newIsbn)) {
                bookData1.hidden = bookData.hidden;
                isHas = true;
                break;
            }
        }
        if (!isHas) {
            libraryData.add(bookData);
        }
    }

}
