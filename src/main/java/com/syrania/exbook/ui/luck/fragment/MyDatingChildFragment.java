/*
 * Shows one paged list of the user's meet-ups, the kind chosen by the type argument. Type 0 loads
 * invitations, type 1 loads finished ones, and any other value loads nothing. Results from
 * LuckRecordPresenter come back through showInvitations or showFinished into bindList. bindList
 * shows the empty state, builds the adapter on first data, or replaces or appends items. The page
 * field is shared state: the load-more listener increments it before loading, showError steps it
 * back on failure, and both retry and finishing a meet-up reset it to 1. Taps on rows and child
 * buttons post StartBrotherEvent, start an activity, or open a confirm dialog that finishes a
 * meet-up and reloads.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.DialogInterface;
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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.MyMeetAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.StartBrotherEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.ui.luck.LuckInfoActivity;
import com.syrania.exbook.ui.luck.contract.MyTrystContract;
import com.syrania.exbook.ui.luck.presenter.LuckRecordPresenter;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreView;
import com.syrania.exbook.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyDatingChildFragment extends SupportFragment implements MyTrystContract.MyTrystView {


    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;

    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Unbinder unbinder;
    /**
     * Switches rvList between loading, content, empty and error states. Its retry runnable
     * restarts from page 1.
     */
    private com.hss01248.pagestate.PageManager pageState;
    private LuckRecordPresenter presenter;
    private LoadingDialog progressDialog;
    /**
     * Current 1-based page. Every load and every state callback reads it, and page 1 marks a fresh
     * load rather than a load-more.
     */
    private int page = 1;
    /**
     * Sent with each request, and also the threshold bindList uses to detect the last page.
     */
    private int pageSize = 15;
    private int type;
    private MyMeetAdapter adapter;
    private UserBean selectedUser;

    public static MyDatingChildFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MyDatingChildFragment fragment = new MyDatingChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_list_layout, null);
        unbinder = ButterKnife.bind(this, inflate);
        pageState = com.hss01248.pagestate.PageManager.init(rvList, "暂无约会数据",
                false, new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadData();
                    }
                });
        rlyTitleTopBar.setVisibility(View.GONE);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new LuckRecordPresenter(this);
        // type is read here and used by loadData and bindList. onViewInitialized relies on both
        // type and presenter being set by this point.
        type = getArguments().getInt("type");
        return inflate;
    }

    @Override
    public void onViewInitialized(@Nullable Bundle savedInstanceState) {
        super.onViewInitialized(savedInstanceState);
        loadData();
    }

    /**
     * Requests the current page. Callers set page first: 1 for reloads, page++ for load-more.
     */
    public void loadData() {
        switch (type) {
            case 0:
                presenter.loadInvitations(page, pageSize);
                break;
            case 1:
                presenter.loadFinished(page, pageSize);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showLoading() {
        // Only a first-page load replaces the list with the full-page loading view.
        if (page == 1) {
            pageState.showLoading();
        }
    }

    @Override
    public void showEmpty() {
        if (page == 1) {
            pageState.showContent();
        }
    }

    @Override
    public void showError() {
        // A failure on the first page shows the retry view. A failure on a later page keeps the
        // loaded items and marks the load-more footer as failed.
        if (page == 1) {
            pageState.showError();
        } else {
            // Step back so that the next load-more requests the same page again.
            page--;
            // For example, a failed page 3 sets page back to 2. The next load-more raises it to 3
            // again and retries the same page.
            adapter.loadMoreFail();
        }

    }

    @Override
    public void showProgressDialog(String message) {
        progressDialog = UiHelper.showProgressDialog(getContext(), message);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showInvitations(BaseListBean result) {
        bindList(result);
    }

    /**
     * Null or empty data on the first page shows the empty state and leaves the adapter untouched.
     * Any other result goes to the adapter.
     */
    private void bindList(BaseListBean result) {
        List obj = result.getObj();
        if (page == 1 && (obj == null || obj.size() == 0)) {
            pageState.showEmpty();
        } else {
            if (adapter == null) {
                // Argument order selects between the two MyMeetAdapter constructors, one per list
                // type. The listeners are attached only here, when the adapter is first built.
                if (type == 0) {
                    adapter = new MyMeetAdapter(obj, true);
                } else {
                    adapter = new MyMeetAdapter(true, obj);
                }
                rvList.setAdapter(adapter);
                adapter.setLoadMoreView(new LoadMoreView());
                adapter.setEnableLoadMore(true);
                adapter.setOnItemClickListener(itemClickListener);
                adapter.setOnItemChildClickListener(itemChildClickListener);
                adapter.setOnLoadMoreListener(loadMoreListener, rvList);
            } else if (page == 1) {
                // A reload from page 1 replaces the whole list.
                adapter.setNewData(obj);
            } else if (obj != null) {
                // Later pages are appended with addData, unlike the page-1 call above.
                adapter.addData(obj);
            }

            // A short page means there is nothing more to load
            if (obj == null || obj.size() < pageSize) {
                // With pageSize 15, a page of 15 items calls loadMoreComplete and allows another
                // request. A page of 7 items, or null, calls loadMoreEnd.
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * The adapter calls this once the list reaches its end while load-more is enabled. It advances
     * page before requesting.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            page++;
            loadData();
        }
    };

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped item is kept in selectedUser. The confirm dialog's callback reads this
            // field later, when the user presses the positive button.
            selectedUser = (UserBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.riv_user_head:
                    Intent intent = new Intent(getContext(), LuckInfoActivity.class);
                    intent.putExtra("id", selectedUser.getId());
                    startActivity(intent);
                    break;
                case R.id.rtv_cancel:
                    // The button's tag decides its role. "comment" sends SubCommentFragment
                    // through EventBus, where MyDatingFragment starts it; any other tag asks
                    // whether to end the meet-up.
                    if ("comment".equals(view.getTag())) {
                        EventBus.getDefault().post(new StartBrotherEvent(SubCommentFragment.newInstance(selectedUser.getId())));
                    } else {
                        new CustomAlertDialog.Builder(getContext()).setTitle("提示").setMessage("是否结束本次约会?")
                                .setPositiveButton("结束", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The reply arrives in showFinishResult, which reloads
                                        // from page 1.
                                        presenter.finishInvitation(selectedUser.getTrystId());
                                    }
                                }).setNegativeButton("取消", null).create().show();

                    }
                    break;
            }
        }
    };

    @Override
    public void showFinished(BaseListBean result) {
        bindList(result);
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping a row posts DateInfoFragment for that item's tryst id, and MyDatingFragment
            // starts it.
            UserBean dateInfo = (UserBean) adapter.getItem(position);
            StartBrotherEvent event = new StartBrotherEvent(DateInfoFragment.newInstance(dateInfo.getTrystId()));
            EventBus.getDefault().post(event);
        }
    };

    @Override
    public void showFinishResult(BaseBean bean) {
        // Resetting page makes bindList replace the list instead of appending to it.
        page=1;
        loadData();
    }
}
