/*
 * Shows one user's comments as a paged RecyclerView list, fed by a LuckListPresenter that calls
 * back into the CommentContract.CommentView methods. pageNum is the shared state: for page 1 the
 * loading, empty and error states cover the whole page through PageManager, while later pages
 * append to the adapter and use its load-more footer. The adapter is created on the first
 * non-empty result, and that step also attaches the load-more and row-click listeners. A userId of
 * 0 picks the own-list title and passes true to the adapter. Deleting a comment, or retrying from
 * the error page, resets pageNum to 1 and reloads.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.syrania.exbook.adapter.LuckCommentAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LuckCommentBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.luck.LuckInfoActivity;
import com.syrania.exbook.ui.luck.contract.CommentContract;
import com.syrania.exbook.ui.luck.presenter.LuckListPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class LuckCommentFragment extends BaseFragment implements CommentContract.CommentView {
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
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private LuckCommentAdapter commentAdapter;
    /**
     * Page being requested, starting at 1. The load-more listener raises it before each request,
     * showError lowers it again when a later page fails, and retry or removal resets it to 1.
     * Every callback reads it to choose between the page-level state and the adapter footer.
     */
    int pageNum = 1;
    /**
     * A page shorter than this ends load-more in showComments.
     */
    int pageSize = 20;
    private int userId;
    private LuckListPresenter commentPresenter;
    private com.hss01248.pagestate.PageManager pageStateHelper;

    /**
     * Stores userId under the "userId" key, which initArgs reads back.
     */
    public static LuckCommentFragment newInstance(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        LuckCommentFragment fragment = new LuckCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_luck, null);
        unbinder = ButterKnife.bind(this, view);

        // Wraps rvList in the page-state helper. Its retry action reloads from page 1. initArgs
        // creates the presenter only after this point, so the null check covers a retry that runs
        // before the presenter exists.
        pageStateHelper = com.hss01248.pagestate.PageManager.init(rvList, "暂无印象", false, new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                if (commentPresenter != null) commentPresenter.loadComments(pageNum, pageSize);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setHasFixedSize(true);
        // Must run after bind, because it sets titleNameTv. It must also run after the page-state
        // helper exists, because the first load reports through showLoading.
        initArgs();

        // Pads the top by the status-bar height so the content starts below it.
        view.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        return view;
    }

    private void initArgs() {
        // A missing argument gives 0, which is treated the same as the own-list case.
        userId = getArguments().getInt("userId",0);
        if (userId == 0){
            titleNameTv.setText("我的印象");

        }else {
            titleNameTv.setText("TA的印象");
        }
        // The presenter reports back through this fragment, and page 1 is requested at once.
        commentPresenter  = new LuckListPresenter(userId, this);
        commentPresenter.loadComments(pageNum,pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @Override
    public void showLoading() {
        // Only the first page covers the screen with a loading state; later pages rely on the
        // adapter's load-more footer.
        if (pageNum==1) {
            pageStateHelper.showLoading();
        }
    }

    @Override
    public void showEmpty() {
       // Shows content rather than the empty page here; the empty page is chosen in showComments
       // when page 1 comes back with no items.
       if (pageNum == 1){
           pageStateHelper.showContent();
       }
    }

    @Override
    public void showError() {
        // A failed first page shows the error page, whose retry reloads page 1.
        if (pageNum==1){
            pageStateHelper.showError();
        } else {
            // A failed later page steps pageNum back so the next load-more asks for the same page
            // again. For example, page 3 fails, pageNum returns to 2, and the next scroll requests
            // 3 again.
            pageNum--;
            if (commentAdapter != null) commentAdapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String msgStr) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showComments(BaseListBean data) {
        List<LuckCommentBean> commentList = data.getObj();
        // A null list on a later page becomes empty so the size check below still runs and ends
        // load-more. A null list on page 1 falls into the empty-page branch instead.
        if (commentList == null && pageNum > 1) commentList = new ArrayList<>();
        // A first page with no items shows the empty page and leaves the adapter unchanged.
        if ((commentList == null || commentList.size() ==0)&&pageNum==1){
            pageStateHelper.showEmpty();
        }else {
            // First non-empty result: the adapter is built on this list. The load-more listener is
            // bound to rvList so scrolling near the end triggers it.
            if (commentAdapter == null) {
                if (userId==0)  commentAdapter = new LuckCommentAdapter(commentList,true);
                else commentAdapter = new LuckCommentAdapter(commentList,false);
                rvList.setAdapter(commentAdapter);
                commentAdapter.setLoadMoreView(new CustomLoadMoreView());
                commentAdapter.setEnableLoadMore(true);
                commentAdapter.setOnItemChildClickListener(itemChildClickListener);
                commentAdapter.setOnLoadMoreListener(loadMoreListener, rvList);
            } else {
                // Page 1 replaces the rows, as after a delete or a retry; later pages are
                // appended.
                if (pageNum == 1) {
                    commentAdapter.setNewData(commentList);
                } else {
                    commentAdapter.addData(commentList);
                }
            }
            // With pageSize 20, a page of 13 items calls loadMoreEnd and no further pages are
            // requested. A full page of 20 calls loadMoreComplete, so the listener can fire again.
            if (commentList.size() < pageSize) {
                commentAdapter.loadMoreEnd();
            } else {
                commentAdapter.loadMoreComplete();
            }
        }

    }


    /**
     * Handles taps on child views inside a row, looking up the row's bean by adapter position.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            LuckCommentBean commentBean = (LuckCommentBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.riv_user_head:
                    Intent intent = new Intent(getContext(), LuckInfoActivity.class);
                    // Opens the reviewer's profile, passing the reviewer as the "id" extra.
                    intent.putExtra("id", commentBean.getReviewer());
                    startActivity(intent);
                    break;
                case R.id.rtv_delete:
                    deleteComment(commentBean.getId());
                    break;
            }
        }
    };

    /**
     * Removal happens only on the positive button. The presenter's result comes back through
     * showRemoved.
     */
    private void deleteComment(int id) {
        new AlertDialog.Builder(getContext(),R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setMessage("是否删除该条评论").setTitle("提示").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        commentPresenter.removeComment(id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void showRemoved(BaseBean data) {
        ToastUtils2.showToast("删除成功");
        // Reloads from page 1 after a removal, so showComments replaces the adapter data with
        // setNewData.
        pageNum = 1;
        commentPresenter.loadComments(pageNum,pageSize);
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Raised before the request; showError undoes it if the page fails.
            pageNum++;
            commentPresenter.loadComments(pageNum, pageSize);
        }
    };

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        // Finishes the host activity when getTopFragment returns null; otherwise pops this
        // fragment.
        if (getTopFragment() == null) {
            getActivity().finish();
        } else {
            pop();
        }
    }
}
