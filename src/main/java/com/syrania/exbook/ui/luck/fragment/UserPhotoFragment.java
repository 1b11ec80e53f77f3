/*
 * Shows one user's photos in a three-column staggered grid, loading them 15 at a time through
 * OwnerLuckPresenter and receiving the results through the LuckListView callbacks. The shared page
 * counter drives the flow. Page 1 results replace the list or switch the page-state view between
 * loading, empty and error. Later pages are appended through the adapter's load-more footer. The
 * adapter is built on the first non-empty result and then reused; in delete mode a long press asks
 * for confirmation and sends the photo's id to the presenter, and any action result reloads from
 * page 1.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.syrania.exbook.adapter.UserPhotoAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.fragment.base.BaseSupportFragment;
import com.syrania.exbook.ui.luck.contract.LuckListContract;
import com.syrania.exbook.ui.luck.presenter.OwnerLuckPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.syrania.exbook.view.LoadingDialog;

import java.util.List;

public class UserPhotoFragment extends BaseSupportFragment implements LuckListContract.LuckListView {
    /**
     * Argument key for the delete-mode flag; the one-argument newInstance leaves it absent, so
     * deleteMode reads as false.
     */
    private static final String IS_DELETE_KEY = "isDelete";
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
    @BindView(R.id.tv_hint)
    TextView tvHint;
    Unbinder unbinder;
    private int userId;
    private UserPhotoAdapter photoAdapter;
    private LoadingDialog progressDialog;
    private com.hss01248.pagestate.PageManager pageState;
    /**
     * Current page number, starting at 1; it is incremented before each load-more request and
     * decremented again when that request fails, so page 1 means a fresh load.
     */
    int page = 1;
    /**
     * Page size passed to the presenter; a returned page shorter than this marks the end of the
     * data.
     */
    int pageSize = 15;
    private OwnerLuckPresenter presenter;
    boolean deleteMode = false;

    public static UserPhotoFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        UserPhotoFragment fragment = new UserPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static UserPhotoFragment newInstance(int id, boolean isDeleteMode) {
        Bundle args = new Bundle();
        args.putBoolean(IS_DELETE_KEY, isDeleteMode);
        args.putInt("id", id);
        UserPhotoFragment fragment = new UserPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_refresh_list_layout, null);
        unbinder = ButterKnife.bind(UserPhotoFragment.this, rootView);
        // Retry action of the page-state view restarts from page 1; PageManager wraps rvList, so
        // ButterKnife binding must happen first.
        pageState = com.hss01248.pagestate.PageManager.init(rvList, "用户还未上传任何照片", false, new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadPhotos();
            }
        });
        // leave room for the status bar
        rootView.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        // Both newInstance variants set arguments, so getArguments() is non-null here; a missing
        // id falls back to 0.
        userId = getArguments().getInt("id", 0);
        deleteMode = getArguments().getBoolean(IS_DELETE_KEY, false);
        if (deleteMode) {
            tvHint.setVisibility(View.VISIBLE);
        }
        // The presenter must exist before loadPhotos runs two lines below.
        presenter = new OwnerLuckPresenter(this);
        titleNameTv.setText("照片墙");
        loadPhotos();
        return rootView;
    }

    private void loadPhotos() {
        presenter.loadList(page, pageSize, userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinding twice throws, so this must run only once per
        // created view.
        unbinder.unbind();
    }

    @Override
    public void showLoading() {
        // Only the first page uses the full-page state view; load-more pages rely on the adapter
        // footer instead.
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
        if (page == 1) {
            pageState.showError();
        } else {
            // Rolls back the increment from onLoadMoreRequested so the next load-more retries the
            // same page; photoAdapter exists here because later pages are requested only by its
            // load-more listener.
            page--;
            photoAdapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String text) {
        // The previous dialog reference is overwritten, so dismissProgressDialog closes only the
        // most recently shown dialog.
        progressDialog = UiHelper.showProgressDialog(getContext(), text);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showList(BaseListBean listBean) {
        List list = listBean.getObj();
        // An empty first page shows the empty state and creates no adapter; an empty later page
        // falls through, appends nothing and ends load-more.
        if (list.size() == 0 && page == 1) {
            pageState.showEmpty();
        } else {
            if (photoAdapter == null) {
                photoAdapter = new UserPhotoAdapter(list);
                rvList.setAdapter(photoAdapter);
                photoAdapter.setLoadMoreView(new CustomLoadMoreView());
                photoAdapter.setEnableLoadMore(true);
                photoAdapter.setOnItemClickListener(itemClickListener);
                if (deleteMode) {
                    // Long-press deletion is offered only in delete mode.
                    photoAdapter.setOnItemLongClickListener(itemLongClickListener);
                }
                photoAdapter.setOnLoadMoreListener(loadMoreListener, rvList);
            } else {
                // Page 1 uses setNewData; later pages are appended with addData.
                if (page == 1) {
                    photoAdapter.setNewData(list);
                } else {
                    photoAdapter.addData(list);
                }
            }
            // With pageSize 15, a page of 15 items keeps load-more active, while 9 items shows the
            // end footer and stops further requests.
            if (list.size() < pageSize) {
                photoAdapter.loadMoreEnd();
            } else {
                photoAdapter.loadMoreComplete();
            }
        }
    }

    BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        // Holds the long-pressed item until the dialog's positive button reads its id.
        private LuckPhotoBean selectedPhoto;

        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            selectedPhoto = (LuckPhotoBean) adapter.getItem(position);
            new CustomAlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("是否删除该照片")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            presenter.refreshList(selectedPhoto.getId());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
            return true;
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Passes the tapped position together with every item loaded so far, not just the
            // tapped one.
            startWithPop(PhotoFragment.newInstance(position, adapter.getData()));
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances before loading so loadPhotos requests the next page; showError undoes this
            // on failure.
            page++;
            loadPhotos();
        }
    };

    @Override
    public void showActionResult(BaseBean bean) {
        // Restarts from page 1 so setNewData replaces the whole list with fresh results.
        page = 1;
        loadPhotos();
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        // Finishes the hosting activity when getTopFragment returns null; otherwise calls pop.
        if (getTopFragment() ==null) {
            getActivity().finish();
        } else {
            pop();
        }
    }
}
