/*
 * Shows the user's borrowed-in or lent-out book records in a pull-to-refresh list and opens a
 * detail screen for a tapped record. The launching intent's "type" extra sets the title and
 * endpoint in initData, which then fetches the list with the user's token, and each pull-down runs
 * the same fetch again. A response with status 0 replaces borrowInfos and either creates the
 * adapter once or passes it the new data. Item clicks read borrowInfos by position, so that field
 * must match what the list shows.
 */
package com.syrania.exbook.ui.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.IndexedAdapter;
import com.syrania.exbook.bean.MyBorrowBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.syrania.exbook.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.List;

public class MyBorrowActivity extends BaseActivity {
    private ListView borrowList;
    public static final int TYPE_BORROW = 0;
    /**
     * TYPE_BORROW (0) selects the borrowed-in list and endpoint; any other value selects the
     * lent-out one.
     */
    private int listType;
    private String requestUrl;


    private IndexedAdapter<MyBorrowBean.MyBorrowInfo> adapter;
    /**
     * Null until the first successful load; replaced whole on each later success, and item clicks
     * index into it.
     */
    private List<MyBorrowBean.MyBorrowInfo> borrowInfos;
    private PtrFrameLayout refreshLayout;


    @Override
    public int getContentId() {
        return R.layout.activity_get_borrow;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Sets the inherited search-icon flag as a side effect before reporting that a title bar
        // is wanted.
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        borrowList = (ListView) findViewId(R.id.rlv_borrow_get);
        // Must be found before initRefreshHeader runs, because that method configures this layout.
        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        initRefreshHeader();
    }

    @Override
    protected void initData() {
        listType = getIntent().getIntExtra("type",TYPE_BORROW);//默认是借书信息
        if (listType == TYPE_BORROW){
            mTitleNameTv.setText("我的借入");
            requestUrl = "https://app.lendshelf.example/stp/exchange/borrow/all";
        }else {
            mTitleNameTv.setText("我的借出");
            requestUrl = "https://app.lendshelf.example/stp/exchange/lending/all";
        }
        // First load happens here; later loads are triggered only by a pull-down in
        // initRefreshHeader.
        loadBorrowList();
    }

    private void loadBorrowList() {
        HttpUtils httpUtils = new HttpUtils();
        // GET request whose parameters carry the current token; both callbacks below run when the
        // request ends.
        httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stops the pull animation before the status check, so it ends even when the
                // server reports an error.
                refreshLayout.refreshComplete();
                String result = responseInfo.result;
                MyBorrowBean receiveBook = JsonUtils.fromJson(result, MyBorrowBean.class);
                Logger.verbose("获取我的借书消息成功:" + result);
                // Only status 0 updates the list; any other status shows a toast and leaves the
                // previous list and adapter as they were.
                if (receiveBook.getStatus() == 0) {
                    borrowInfos = receiveBook.getObj();
                    // Passes the list kind to the adapter: 0 for borrowed records, 1 for every
                    // other listType.
                    int adapterType = listType == TYPE_BORROW ? 0 : 1;
                    // The adapter is created and bound only once; later refreshes hand it the new
                    // list through updateData, so the ListView keeps the same adapter.
                    if (adapter == null) {
                        adapter = new IndexedAdapter<MyBorrowBean.MyBorrowInfo>(mContext, borrowInfos, adapterType);
                        borrowList.setAdapter(adapter);
                    } else {
                        adapter.updateData(borrowInfos);
                    }
                } else {
                    ToastUtils.showShort("服务器出小差了,请返回重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request also ends the pull animation, and borrowInfos keeps its last
                // loaded value.
                refreshLayout.refreshComplete();
                Logger.error("获取我的借书消息失败:" + s);
                ToastUtils.showShort("网络出小差了,请稍后再试");
            }
        });
    }

    @Override
    protected void initListener() {
        borrowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(mContext, BorrowSpecificsActivity.class);
                // The position indexes borrowInfos directly, which works because the adapter was
                // built from or updated with that same list.
                MyBorrowBean.MyBorrowInfo myBorrowInfo = borrowInfos.get(position);
                // map the item's status to the message type shown on the details page
                int msg_type = -1;
                // Example: a borrowed record with status 3 sends MSG_TYPE 7, while a lent record
                // with status 3 sends 8. A status outside 0 to 4 leaves the value at -1.
                if (listType == TYPE_BORROW){
                    switch (myBorrowInfo.getStatus()) {
                        case 0:
                            msg_type = 1;
                            break;
                        case 1:
                            msg_type = 2;
                            break;
                        case 2:
                            msg_type = 3;
                            break;
                        case 3:
                            msg_type = 7;
                            break;
                        case 4:
                            msg_type = 6;
                            break;
                        default:
                            break;
                    }
                }else{
                    switch (myBorrowInfo.getStatus()) {
                        case 0:
                            msg_type = 0;
                            break;
                        case 1:
                            msg_type = 4;
                            break;
                        case 2:
                            msg_type = 5;
                            break;
                        case 3:
                            msg_type = 8;
                            break;
                        case 4:
                            msg_type = 9;
                            break;
                        default:
                            break;
                    }
                }
                intent.putExtra("MSG_TYPE", msg_type);
                Bundle bundle = new Bundle();
                // The whole record goes to the detail screen as a Serializable under
                // "my_borrow_info", next to the MSG_TYPE extra.
                bundle.putSerializable("my_borrow_info", myBorrowInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initRefreshHeader() {
        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, ToastUtils.dp2px(5), 0, 0);
        // The header draws this string as its pull animation.
        header.initWithString("lendshelf");
        refreshLayout.addPtrUIHandler(new PtrUIHandler() {

            private int count = 0;

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }


            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                count++;
                // Rebuilds the header drawing from the same string each time the layout returns to
                // its reset state after a refresh.
                header.initWithString("lendshelf");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator indicator) {

            }
        });
        // After refreshComplete, the header takes 1500 ms to close.
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it receive pull and refresh state changes,
        // so its drawing animates.
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the content can be pulled down, which the library's
                // default check ties to the list being scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-down reuses the same load, so the success and failure callbacks each end
                // the refresh.
                loadBorrowList();
            }
        });
    }
}
