/*
 * Shows a paged list of message-board entries from the server and lets the user open a poster's
 * profile or reply to them. onCreateView binds the views and asks for page 1 at once. Each
 * response arrives in onSucceed, which builds the adapter on the first reply and afterwards
 * replaces or appends rows depending on page. Scrolling to the end fires loadMoreListener, which
 * advances page and requests again, while onFailed rolls page back so that page is asked for again
 * on the next load-more. The page counter is the state these callbacks share, and loadData reads
 * it each time it runs.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.UserMsgAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.UserMsgBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.shareBook.CommentReplyDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * Implements HttpCallback itself, so every list response for this screen comes back to onSucceed
 * or onFailed as a BaseListBean.
 */
public class UserMsgFragment extends SupportFragment implements HttpCallback<BaseListBean> {
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    /**
     * Created in onCreateView and released in onDestroyView, so the bound view fields do not
     * outlive the view.
     */
    Unbinder unbinder;
    private UserMsgAdapter adapter;
    /**
     * Current 1-based page. It starts at 1, loadMoreListener increments it before each further
     * request, and onFailed decrements it when that request fails.
     */
    int page = 1;
    /**
     * Sent with every request and also used as the last-page test: a reply with fewer rows than
     * this ends load-more.
     */
    int pageSize = 20;

    public static UserMsgFragment newInstance() {
        Bundle args = new Bundle();
        UserMsgFragment fragment = new UserMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list_layout, null);
        unbinder = ButterKnife.bind(this, view);
        titleNameTv.setText("小程序留言板");
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setHasFixedSize(true);
        // Only the first page is requested here; the adapter is created when its reply arrives, so
        // rvList has no adapter until then.
        loadData();
        return view;
    }

    private void loadData() {
        // Requests the current page with pageSize rows, each mapped to UserMsgBean. The reply is
        // delivered to this fragment's onSucceed or onFailed.
        BeanListRequest request = new BeanListRequest("https://app.pagetrade.example/stp/comment/feedback/list", UserMsgBean.class, page, pageSize);
        RequestManager.getInstance().request(null, 0, request, this, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // The rows come as a raw List. The click listener later casts each item to UserMsgBean.
        List list = response.get().getObj();
        // On the first reply the adapter is created and load-more and child clicks are wired once;
        // later replies reuse the same adapter.
        if (adapter == null) {
            adapter = new UserMsgAdapter(list);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
        } else {
            // Page 1 replaces all rows, and any later page appends to them.
            if (page == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // With pageSize 20, a reply of 20 rows calls loadMoreComplete so a further scroll can
        // fetch the next page. A reply of 7 rows calls loadMoreEnd, which stops load-more.
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // Only a failed load-more is handled. A failed page 3 leaves page at 2, so the retry asks
        // for page 3 again. A failed first page changes nothing.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * The adapter calls this when the list is scrolled to its end. page is advanced before
     * loadData so the request asks for the next page.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            page++;
            loadData();
        }
    };
    /**
     * Shows the reply dialog as a child fragment and passes the poster's id as an int under the
     * key userId.
     */
    private void showReplyDialog(int id) {
        Bundle args = new Bundle();
        args.putInt("userId", id);
        CommentReplyDialog replyDialog = new CommentReplyDialog();
        replyDialog.setArguments(args);
        replyDialog.show(getChildFragmentManager());
    }
    /**
     * Handles taps on views inside a row. The row's item is looked up by position and cast to
     * UserMsgBean.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            UserMsgBean data = (UserMsgBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.riv_user_head:
                    Intent intent = new Intent(getContext(), FriendInfoActivity.class);
                    // The profile screen receives the id as a String extra, while showReplyDialog
                    // passes the same id as an int.
                    intent.putExtra("userId", data.getUserId()+"");
                    startActivity(intent);
                    break;
                case R.id.rtv_reply:
                    showReplyDialog(data.getUserId());
                    break;
            }
        }
    };
}
