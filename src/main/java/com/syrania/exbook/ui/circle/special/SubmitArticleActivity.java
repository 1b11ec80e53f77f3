/*
 * Shows a paged list of articles to pick one to submit to a topic, whose id comes from the "id"
 * intent extra. initData builds the presenter and asks for page 1, and each load-more request asks
 * for the next page. Results come back through showArticleList or showError, which share the page
 * counter. Tapping an item asks for confirmation, then submits that article's id. A submit result
 * with status 0 shows a toast and closes the screen.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.SubmitArticleAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.special.contract.SubmitArticleContract;
import com.syrania.exbook.ui.circle.special.topic.TopicSubmitPresenter;
import com.syrania.exbook.utils.ToastUtils;
import com.syrania.exbook.view.CustomLoadMoreView;

import java.util.List;

/**
 * 专属版块-投稿功能
 */
public class SubmitArticleActivity extends BaseActivity implements SubmitArticleContract.View2 {

    /**
     * Package-private so the binding class can assign it; null until ButterKnife.bind runs in
     * initView.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private SubmitArticleAdapter adapter;
    private TopicSubmitPresenter presenter;
    /**
     * Holds the last tapped article; the confirm button reads it when pressed, so a later tap
     * replaces it.
     */
    private CircleBean selectedArticle;
    /**
     * 1-based page now requested; raised before each load-more request and lowered again if that
     * request fails.
     */
    int page = 1;
    /**
     * Also the end test: a page with fewer items than this stops load-more.
     */
    int pageSize = 10;

    @Override
    public int getContentId() {
        return R.layout.activity_article_submit;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        // Must come before rvList is used below, or rvList is still null.
        ButterKnife.bind(this);
        mTitleNameTv.setText("选择文章");
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Falls back to -1 when the extra is absent; the value goes to the presenter unchanged.
        int id = getIntent().getIntExtra("id", -1);
        presenter = new TopicSubmitPresenter(this, this, id);
        presenter.loadArticles(page, pageSize);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        // Only load-more failures are undone. For example, page 3 fails, page drops to 2, and the
        // next load-more raises it to 3 again. If page 1 fails, adapter may not exist yet, so it
        // is left alone.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showArticleList(BaseListBean bean) {
        // Unchecked cast: obj must hold a list of CircleBean.
        List<CircleBean> list = (List<CircleBean>) bean.getObj();
        // The first successful response creates the adapter and wires the load-more view and both
        // listeners once; later responses reuse it.
        if (adapter == null) {
            adapter = new SubmitArticleAdapter(list);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
        } else {
            // Page 1 replaces the shown items; any later page is appended.
            if (page == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // With pageSize 10, a page of 7 items calls loadMoreEnd and no more requests fire. A full
        // page of 10 calls loadMoreComplete, so scrolling can ask for the next page.
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onSubmitResult(BaseBean bean) {
        // The dialog is dismissed whatever the result; only status 0 closes the screen, and any
        // other status or null leaves it open with no message.
        dismissProgressDialog();
        if (bean != null && bean.getStatus() == 0) {
            ToastUtils.show("投稿成功,等待审核");
            finish();
        }
    }

    /**
     * item选中点击监听器
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
            // getItem returns an Object, so the item is cast to the adapter's CircleBean type.
            selectedArticle = (CircleBean) baseAdapter.getItem(position);
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("投稿该篇文章")
                    .setPositiveButton("投稿", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Sends the id held in selectedArticle when the button is pressed.
                            presenter.submitArticle(selectedArticle.getId());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            // show() does not wait for a choice, so this runs as soon as the dialog opens, whether
            // the user later confirms or cancels.
            presenter.toggleSelection(selectedArticle.getId());
        }
    };
    /**
     * 文章item加载更多监听器
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Raised before the request; showError lowers it again if the request fails.
            page += 1;
            presenter.loadArticles(page, pageSize);
        }
    };
}
