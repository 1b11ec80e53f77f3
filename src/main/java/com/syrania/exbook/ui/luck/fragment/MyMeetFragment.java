/*
 * Shows the user's meetings as a paged list and refreshes it after cancellations, child-screen
 * results and update events. onCreateView registers with EventBus, sets up the page-state view and
 * the list, creates a ReplyPresenter and asks it for page 1. The presenter answers through the
 * TrystContract.TrystView callbacks. showMeetings fills or extends the MyMeetAdapter, and
 * showLoading, showEmpty and showError switch the whole-page state only on page 1. Every refresh
 * path sets pageIndex back to 1 before calling loadMeetings, so the response replaces the list
 * instead of appending to it.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.MyMeetAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.luck.LuckInfoActivity;
import com.syrania.exbook.ui.luck.contract.TrystContract;
import com.syrania.exbook.ui.luck.presenter.ReplyPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.syrania.exbook.view.LoadingDialog;
import com.ruffian.library.RTextView;
import de.greenrobot.event.EventBus;

import java.util.List;

public class MyMeetFragment extends BaseFragment implements TrystContract.TrystView {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
Unbinder unbinder;

    private com.hss01248.pagestate.PageManager pageStateManager;


    private EventBus eventBus;

    /**
     * 1-based page of the latest request; load-more raises it before asking, showError lowers it
     * again for later pages, and the state callbacks only change the whole page when it is 1.
     */
    int pageIndex = 1;
    int pageSize = 20;

    private LoadingDialog progressDialog;
    private ReplyPresenter presenter;
    private MyMeetAdapter adapter;
    /**
     * Set on every child click before the switch, so the cancel dialog's confirm button acts on
     * whichever row was tapped most recently when it is pressed.
     */
    private UserBean selectedUser;


    /**
     * Handles taps on the avatar, cancel and dating views inside a row; the avatar opens
     * LuckInfoActivity with the row's id.
     */
    BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
            selectedUser = (UserBean) baseAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.riv_user_head:
                    Intent intent = new Intent(getContext(), LuckInfoActivity.class);
                    intent.putExtra("id", selectedUser.getId());
                    startActivity(intent);
                    break;
                case R.id.rtv_cancel:
                    // A cancel button tagged "comment" opens LuckCommentFragment instead, and the
                    // break skips the confirmation dialog.
                    if ("comment".equals(view.getTag())) {
                        startWithPop(LuckCommentFragment.newInstance(selectedUser.getId()));
                        break;
                    }
                     new CustomAlertDialog.Builder(getContext()).setTitle("提示")
                            .setMessage("是否取消本次邀约?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A successful cancel comes back through showCancelled, which reloads
                            // from page 1.
                            presenter.cancelInvitation(selectedUser.getTrystId());
                        }
                    }).setNegativeButton("取消", null).create().show();
                    break;
                case R.id.rtv_dating:
                    RTextView textView = (RTextView) view;

                    // Status 1 opens MeetSuccessFragment with request code 230, the code
                    // onFragmentResult checks before reloading; status 2 replaces this screen with
                    // DateInfoFragment; any other status does nothing.
                    switch (selectedUser.getTrystStatus()) {
                        case 1:
                            startForResultDontHideSelf(MeetSuccessFragment.newInstance(selectedUser.getId(), selectedUser.getTrystId()), 230);
                            break;
                        case 2:
                            startWithPop(DateInfoFragment.newMeetInstance(true, selectedUser.getTrystId()));
                            break;
                    }
                    break;
            }
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
            UserBean item = (UserBean) baseAdapter.getItem(position);
            // Tapping the whole row opens MeetSuccessFragment for status 1 without waiting for a
            // result; every other status, including ones the dating button ignores, opens
            // DateInfoFragment.
            if (item.getTrystStatus() == 1) {
                startWithPop(MeetSuccessFragment.newInstance(item.getId(), item.getTrystId()));
            } else {
                startWithPop(DateInfoFragment.newMeetInstance(true, item.getTrystId()));
            }
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page number is raised before the request; if it fails, showError lowers it so
            // the next load-more asks for the same page again.
            pageIndex++;
            presenter.loadMeetings(pageIndex, pageSize);
        }
    };

    public MyMeetFragment() {
    }


    public static MyMeetFragment newInstance() {
        Bundle args = new Bundle();
        MyMeetFragment fragment = new MyMeetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration and no events reach a destroyed view.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        View view = inflater.inflate(R.layout.activity_list_layout, null);
        view.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, view);

        // The retry action restarts at page 1; the null check covers a retry before the presenter
        // is created further down.
        pageStateManager= com.hss01248.pagestate.PageManager.init(rvList, "您还没有碰面成功数据", false, new Runnable() {
            @Override
            public void run() {
                pageIndex=1;
                if (presenter!=null) {
                    presenter.loadMeetings(pageIndex,pageSize);
                }
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setHasFixedSize(true);
        titleNameTv.setText("我的碰面");

        // The presenter is created after pageStateManager, so the showLoading call that a first
        // load can trigger finds the page-state view ready.
        presenter = new ReplyPresenter(this);

        presenter.loadMeetings(pageIndex, pageSize);

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
        unbinder.unbind();
    }


    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        if (getTopFragment() == null) {
            getActivity().finish();
        } else {
            pop();
        }

    }

    @Override
    public void showLoading() {
        // Later pages show their own load-more footer, so the full-page loading state is used only
        // for page 1.
        if (pageIndex==1){
           pageStateManager.showLoading();
        }
    }

    @Override
    public void showEmpty() {
        if (pageIndex==1){
            pageStateManager.showContent();
        }
    }

    @Override
    public void showError() {
        if (pageIndex==1){
            pageStateManager.showError();
        } else {
            // Failed load-more: roll the page back and let the adapter show its retry footer; the
            // adapter exists here because load-more is only wired once it is created.
            pageIndex--;
            adapter.loadMoreFail();
        }

    }

    @Override
    public void showProgressDialog(String msg) {
        // An earlier dialog is dismissed first; the reference is kept for dismissProgressDialog.
        dismissProgressDialog();
        progressDialog = UiHelper.showProgressDialog(getContext(), msg);
    }

    @Override
    public void dismissProgressDialog() {
        // The reference is not cleared, so a second call dismisses the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMeetings(BaseListBean bean) {
        List<UserBean> list = bean.getObj();
        // An empty first page shows the empty state and leaves the adapter untouched, possibly
        // still null. An empty later page goes to the else branch, appends nothing and ends
        // paging, since 0 is less than 20.
        if (list.size() == 0 && pageIndex == 1){
            pageStateManager.showEmpty();
        }
        else {
        // The first non-empty response creates the adapter and attaches its listeners once; after
        // that, page 1 replaces the data (refresh) and any other page appends.
        if (adapter == null) {
            adapter = new MyMeetAdapter(list);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(childClickListener);
        } else if (pageIndex == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }

        // A page shorter than pageSize, for example 13 rows against 20, takes the loadMoreEnd()
        // branch. A full page of 20 takes loadMoreComplete().
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        }
    }

    @Override
    public void showConsented(BaseBean bean) {

    }

    @Override
    public void showCancelled(BaseBean bean) {
        // After a cancel, reload from page 1 so setNewData replaces the whole list.
        pageIndex = 1;
        presenter.loadMeetings(pageIndex, pageSize);
    }

    @Override
    public void onFragmentResult(int i, int what, Bundle bundle) {
        // 230 is the request code used when the dating button opens MeetSuccessFragment; only an
        // OK result triggers a reload.
        if (i==230&& what == Activity.RESULT_OK){
            pageIndex = 1;
            presenter.loadMeetings(pageIndex, pageSize);
        }
    }

    /**
     * EventBus delivers posted MyEvent objects to this onEventMainThread method on the main
     * thread; only the LUCK_UPDATA type reloads the list.
     */
    public void onEventMainThread(MyEvent event) {
        if (event.type == MyEvent.LUCK_UPDATA) {
            pageIndex = 1;
            presenter.loadMeetings(pageIndex, pageSize);
        }
    }
}
