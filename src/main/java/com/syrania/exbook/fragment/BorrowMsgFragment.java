/*
 * Shows one category of borrow messages in a paged list that grows as the user scrolls and
 * restarts on pull-to-refresh. loadMessages picks one of four BorrowMsgRequest calls by borrowType
 * and stores that type, so the load-more, retry, refresh and event handlers all reload the same
 * category. The fragment is its own HttpCallback: onSucceed passes the reply to showMessages,
 * which replaces or extends the shared messages list behind the adapter. Tapping a row turns the
 * message status, and whether the current user sent it, into an integer that is passed to the
 * detail screen together with the message.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.GenericListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BorrowMsgBean;
import com.syrania.exbook.bean.RefrushEvent;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.request.BorrowMsgRequest;
import com.syrania.exbook.ui.borrow.BorrowSpecificsActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadMoreListView;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BorrowMsgFragment extends BaseFragment implements HttpCallback<BaseListBean> {
    @BindView(R.id.lv_borrow_msg)
    LoadMoreListView lvBorrowMsg;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * One-based page counter. Refresh and the 205 event set it back to 1, load-more increments it,
     * and showMessages treats page 1 as a full replacement of the list.
     */
    int page = 1;
    /**
     * Also the end-of-list threshold: a reply with fewer items than this stops further loading.
     */
    int pageSize = 10;
    /**
     * Backing list handed to the adapter. Item clicks index it directly by row position, so it
     * must stay in the same order as the rows on screen.
     */
    List<BorrowMsgBean.BorrowMsg> messages = new ArrayList<>();
    private GenericListAdapter adapter;
    /**
     * Remains 0 until loadMessages is first called. Every later reload reuses the stored value.
     */
    private int borrowType;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            int msgType;
            BorrowMsgBean.BorrowMsg msg = messages.get(i);
            // Compares the sender field with the id of the last stored user. The detail type then
            // depends on which side of the message that user is on.
            boolean isMine = DbHelper.getLastUser(activity).getId() == msg.getSender();
            Intent intent = new Intent(activity, BorrowSpecificsActivity.class);
            // 根据消息状态和是否为发送方决定详情页的展示类型
            switch (msg.getStatus()) {
                case 0:
                    msgType = isMine ? 1 : 0;
                    break;
                case 1:
                    // For status 1 the message type also matters. Types 2 and 3 give different
                    // values, and any other type gives 0. For example, status 1 with msgtype 3
                    // sent by the current user yields 23, and yields 4 for the receiver.
                    if (msg.getMsgtype() == 2) {
                        msgType = isMine ? 2 : 4;
                    } else if (msg.getMsgtype() == 3) {
                        msgType = isMine ? 23 : 4;
                    } else {
                        msgType = 0;
                    }
                    break;
                case 2:
                    msgType = isMine ? 3 : 5;
                    break;
                case 3:
                    msgType = isMine ? 7 : 8;
                    break;
                case 4:
                    msgType = isMine ? 6 : 9;
                    break;
                case 5:
                    msgType = isMine ? 13 : 14;
                    break;
                case 6:
                    msgType = isMine ? 11 : 10;
                    break;
                case 7:
                    msgType = isMine ? 12 : 12;
                    break;
                case 8:
                    msgType = isMine ? 16 : 15;
                    break;
                case 9:
                    msgType = isMine ? 3 : 5;
                    break;
                // Statuses outside 0 to 9 fall back to 0, the same value a receiver gets for
                // status 0.
                default:
                    msgType = 0;
            }
            // The detail screen receives the mapped value under "MSG_TYPE" and the whole message
            // as a Serializable under "borrowMsg".
            intent.putExtra("MSG_TYPE", msgType);
            Bundle bundle = new Bundle();
            bundle.putSerializable("borrowMsg", msg);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    };

    @Override
    protected void initView() {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {

    }

    /**
     * borrowType 0 to 3 selects the exchange, waiting, cancel or recall list, in that order. The
     * current page is sent with the request, so callers set page before calling. Any other value
     * is stored but sends no request.
     */
    public void loadMessages(int borrowType) {
        BorrowMsgRequest request = new BorrowMsgRequest(activity, this);
        this.borrowType = borrowType;
        switch (borrowType) {
            case 0:
                request.exchange(page, pageSize);
                break;
            case 1:
                request.waitExchange(page, pageSize);
                break;
            case 2:
                request.cancelExchange(page, pageSize);
                break;
            case 3:
                request.recallExchange(page, pageSize);
                break;
        }
    }

    @Override
    protected void initListener() {
        lvBorrowMsg.setOnItemClickListener(itemClickListener);
        lvBorrowMsg.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onScrollStateChanged(LoadMoreListView lv, int state) {

            }

            @Override
            public void onLoadMore(LoadMoreListView lv) {
                // The page advances before the request is sent. onRetry, by contrast, asks for the
                // current page again without changing it.
                page++;
                loadMessages(borrowType);
            }

            @Override
            public void onRetry(LoadMoreListView lv) {
                loadMessages(borrowType);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes showMessages clear the old rows before adding the new
                // ones.
                page = 1;
                loadMessages(borrowType);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Registration happens here, guarded by isRegistered, so a repeated getLayoutId call does
        // not register the fragment a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_borrow_msg;
    }

    @Override
    public View getContentView() {
        return null;
    }

    //接受刷新消息的通知
    public void onEventMainThread(RefrushEvent event) {
        // Only events of type 205 trigger a reload, which restarts from page 1.
        if (event.type == 205) {
            page = 1;
            loadMessages(borrowType);
        }
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        swipeLayout.setRefreshing(false);
        // The reply body's obj field holds the list of messages for the requested page.
        showMessages(response.get().getObj());
    }

    private void showMessages(List<BorrowMsgBean.BorrowMsg> list) {
        // A short page, such as 7 items when pageSize is 10, marks the end of the list. When the
        // last page holds exactly 10 items, one more load returns fewer items and ends the list
        // then.
        if (list.size() < pageSize) {
            lvBorrowMsg.showLoadEnd();
        } else {
            lvBorrowMsg.finishLoadMore();
        }
        // Page 1 replaces the list, and any later page is appended to it.
        if (page == 1) {
            messages.clear();
        }
        messages.addAll(list);
        // The adapter is created on the first reply, wrapping the messages list. After that the
        // same list is passed to setItems.
        if (adapter == null) {
            adapter = new GenericListAdapter<>(activity, messages);
            lvBorrowMsg.setAdapter(adapter);
        } else {
            adapter.setItems(messages);
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // On failure a toast is shown, the refresh spinner stops, and the list shows its failed
        // state. Its retry action calls onRetry.
        ToastUtils2.show("获取传书消息失败,请重试");
        swipeLayout.setRefreshing(false);
        lvBorrowMsg.showLoadFailed();
    }
}
