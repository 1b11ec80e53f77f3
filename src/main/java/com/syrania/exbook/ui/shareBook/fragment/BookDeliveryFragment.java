/*
 * Lists the books the current user can put out for delivery, using two chained POSTs to the same
 * endpoint. The first request (code 0) filters by userId, and the second (code 1) filters by
 * ownerOrBorrowUser. Case 0 in onSucceed resets the shared borrowLogs buffer and starts the second
 * request. Case 1 appends to the buffer, sends the merged list to the adapter and updates the page
 * state. Load-more raises pageNo and starts the chain again, and onFailed rolls pageNo back. The
 * fragment is registered on EventBus from onCreateView until onDestroyView.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookDeliveryAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍投放
 */

public class BookDeliveryFragment extends BaseFragment implements HttpCallback<BaseListBean> {
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Unbinder unbinder;
    private View rootView;

    private BookDeliveryAdapter adapter;

    //网络状态管理
    private com.hss01248.pagestate.PageManager pageState;
    /**
     * The page number starts at 1 and both chained requests use it. So one screen page is made of
     * two server responses for the same page.
     */
    int pageNo = 1;
    /**
     * The end check below compares the merged buffer with this value. For example, 60 free plus 30
     * owned is 90, which is under 100, so load-more ends. 100 plus 0 leaves it open.
     */
    int pageSize = 100;
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            PsersonalBorrowlog item = (PsersonalBorrowlog) adapter.getItem(position);
            startWithPop(DeliverySettingFragment.newInstance(item));
        }
    };
    private EventBus eventBus;
    BaseQuickAdapter.RequestLoadMoreListener onLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page is raised before the chain starts, so both requests ask for the new page.
            // onFailed lowers it again if either request fails.
            pageNo++;
            requestFreeBooks();
        }
    };
    /**
     * This buffer is shared by both responses. Case 0 fills it and case 1 adds to it before it
     * reaches the adapter.
     */
    List<PsersonalBorrowlog> borrowLogs=new ArrayList<>();

    public static BookDeliveryFragment newInstance() {
        Bundle args = new Bundle();
        BookDeliveryFragment fragment = new BookDeliveryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        eventBus=EventBus.getDefault();
        // Registration is matched by unregister in onDestroyView. onEventMainThread is the method
        // this EventBus calls on the main thread.
        eventBus.register(this);

        rootView = inflater.inflate(R.layout.fragment_delivery_book, null);
        unbinder = ButterKnife.bind(this, rootView);
        titleNameTv.setText("书籍投放");

        // Retry from the page-state view starts the chain again with the current pageNo.
        pageState = com.hss01248.pagestate.PageManager.init(rvList, "没有可投放书籍", false, () -> {
           requestFreeBooks();
        });


        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The loading view stays up until the first case-1 success or a failure.
        pageState.showLoading();


        requestFreeBooks();
        return rootView;
    }

    /*请求向用户免费捐赠的书籍列表*/
    private void requestFreeBooks() {

        BeanListRequest request = new BeanListRequest("https://api.service.example/stp/book/personal/free_book", RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
            object.put("type", 0);
            // getLastUser must return a user, because its id is read with no null check.
            object.put("userId", DbHelper.getLastUser(getContext()).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TestLogger.debug(object.toString());
        request.setJsonBody(object);
        // Code 0 sends the response to the first step in onSucceed.
        RequestManager.getInstance().request(getActivity(), 0, request, this, true, false);


    }

    /*请求用户拥有的书籍列表*/
    private void requestOwnedBooks() {

        BeanListRequest request = new BeanListRequest("https://api.service.example/stp/book/personal/free_book", RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
            object.put("type", 0);
            object.put("ownerOrBorrowUser", DbHelper.getLastUser(getActivity()).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setJsonBody(object);
        // Code 1 sends the response to the merging step in onSucceed.
        RequestManager.getInstance().request(getActivity(), 1, request, this, true, false);



    }



    public void onEventMainThread(MyEvent event){
        switch (event.type){
            // Event type 888 closes this screen. Other types are ignored.
            case 888:
                pop();
                break;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        eventBus.unregister(this);
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        pop();

    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        switch (what){
            //请求向用户免费捐赠的书籍列表
            case 0:
                // The buffer is cleared only at the start of the chain, so case 1 can add the
                // second half to it.
                borrowLogs.clear();
                borrowLogs.addAll(response.get().getObj());
                requestOwnedBooks();
                break;
            //请求用户拥有的书籍列表
            case 1:
                borrowLogs.addAll(response.get().getObj());
                // The empty view is shown only when the first page of both requests comes back
                // with nothing.
                if (pageNo == 1 && borrowLogs.size() == 0) {
                    pageState.showEmpty();
                } else {
                    pageState.showContent();
                }

                if (adapter == null) {
                    // The adapter gets a copy, so clearing the buffer in the next chain does not
                    // change the rows already shown.
                    adapter = new BookDeliveryAdapter(new ArrayList<>(borrowLogs));
                    rvList.setAdapter(adapter);
                    adapter.setOnItemClickListener(onItemClickListener);
                    adapter.setOnLoadMoreListener(onLoadMoreListener, rvList);
                } else {
                    // If the RecyclerView holds some other adapter, this one is attached again
                    // together with its load-more listener.
                    if (rvList.getAdapter() != adapter) {
                        rvList.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(onLoadMoreListener, rvList);
                    }
                    TestLogger.debug("pageNo的值:"+pageNo);
                    if (pageNo == 1) {
                        // Page 1 replaces the adapter contents with a copy of the buffer.
                        adapter.setNewData(new ArrayList<>(borrowLogs));
                    } else {
                        // Later pages add the merged buffer of this page after the rows already
                        // shown.
                        adapter.addData(borrowLogs);
                    }
                }

                // A page shorter than pageSize ends load-more. A full page leaves it open.
                if (borrowLogs.size()<pageSize) {
                    adapter.loadMoreEnd();
                }else {
                    adapter.loadMoreComplete();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // loadMoreFail is called whenever an adapter exists, whatever the page.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        if (pageNo > 1) {
            // A failed later page keeps the loaded rows and lets the next request retry it.
            pageNo--;
            return;
        }

        // Only a failure on the first page gets here. Its retry callback runs requestFreeBooks
        // again.
        pageState.showError("获取数据失败");
    }
}
