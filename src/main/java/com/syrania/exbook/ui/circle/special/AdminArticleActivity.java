/*
 * Shows a paged list of articles awaiting review for one category and lets the reviewer approve or
 * reject each one. The category id from the launching intent goes into every ArticleTopicPresenter
 * call, and the presenter answers through showList, showError and onOperationSuccess. pageIndex is
 * shared by the first load, the retry runnable, the load-more listener and the reload after an
 * audit. showList and showError read it to decide whether a result replaces the list or extends
 * it. An audit starts at a row's edit or delete icon, passes through a confirm dialog to
 * auditArticle, and on success reloads page 1 and posts a MyEvent.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.AdminArticleAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.special.contract.CircleContract;
import com.syrania.exbook.ui.circle.special.topic.ArticleTopicPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.hss01248.pagestate.PageManager;
import de.greenrobot.event.EventBus;

import java.util.List;

public class AdminArticleActivity extends BaseActivity implements CircleContract.View2 {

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
    @BindView(R.id.lly_content)
    LinearLayout llyContent;
    private PageManager pageStateManager;

    private ArticleTopicPresenter presenter;
    private int categoryId;
    /**
     * The 1-based page last requested. It is bumped before a load-more request and rolled back in
     * showError if that request fails.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Created on the first showList call, so it is null until the first page arrives.
     */
    private AdminArticleAdapter adapter;

    @Override
    public int getContentId() {
        return R.layout.activity_article_admin;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Wraps llyContent with loading, empty and error states. The retry runnable restarts from
        // page 1, and it reads presenter when it runs, not when it is built.
        pageStateManager = PageManager.init(llyContent, "暂时没有待审核文章", false, new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                presenter.getPendingArticles(categoryId, pageIndex, pageSize);
            }
        });
        titleNameTv.setText("文章审核");
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the intent carries no "id" extra.
        categoryId = getIntent().getIntExtra("id", 0);
        presenter = new ArticleTopicPresenter(this);
        presenter.getPendingArticles(categoryId, pageIndex, pageSize);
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
        // A failed first page replaces the screen with the error state. A failed later page undoes
        // the increment from onLoadMoreRequested: if page 3 fails, pageIndex goes back to 2 and
        // the next scroll asks for 3 again.
        if (pageIndex == 1) {
            pageStateManager.showError();
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showList(BaseListBean data) {
        // Only the first page decides between content and the empty message; an empty later page
        // just ends paging below.
        if (pageIndex == 1) {
            if (data.getObj().size() > 0) {
                pageStateManager.showContent();
            } else {
                pageStateManager.showEmpty();
            }
        }
        List<CircleBean> list = data.getObj();
        // The first result builds the adapter and wires its listeners once. Later results with
        // pageIndex 1 (a retry or a post-audit reload) replace the data, and other pages are
        // appended.
        if (adapter == null) {
            adapter = new AdminArticleAdapter(list);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
        } else {
            if (pageIndex == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }

        // A short page means there is no more data. With pageSize 10, a page of 4 items calls
        // loadMoreEnd, while exactly 10 items keep load-more enabled, so a final full page costs
        // one more request that comes back short.
        if (list.size() < pageSize) {
//            加载结束
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onOperationSuccess(BaseBean bean) {
        // Reloads from page 1 rather than removing the row locally, and posts a MyEvent with code
        // 895 for other subscribers.
        ToastUtils2.showToast("操作成功");
        pageIndex = 1;
        presenter.getPendingArticles(categoryId, pageIndex, pageSize);
        EventBus.getDefault().post(new MyEvent(895));
    }

    @OnClick({R.id.title_bar_back_iv})
    public void onViewClicked() {
        finish();
    }

    /**
     * Tapping a row opens ArticleActivity with that article's id.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CircleBean bean = (CircleBean) adapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), ArticleActivity.class);
            intent.putExtra("id", bean.getId());
            startActivity(intent);
        }
    };

    /**
     * Row icons map to audit types: iv_edit sends 1 and iv_delete sends 2. Clicks on other child
     * ids are ignored.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            CircleBean bean = (CircleBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_edit:
                    showAuditDialog(1, bean.getId());
                    break;
                case R.id.iv_delete:
                    showAuditDialog(2, bean.getId());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Advances pageIndex before the request, so showList and showError see the page being loaded.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageIndex++;
            presenter.getPendingArticles(categoryId, pageIndex, pageSize);
        }
    };

    /**
     * Asks for confirmation before auditing. Type 1 shows the approved message and any other type
     * shows the rejected one. commentId carries the row's article id, and only the positive button
     * calls auditArticle with the category, that id and the type.
     */
    private void showAuditDialog(int type, int commentId) {
        String msg = (type == 1) ? "审核通过" : "审核不通过";
        new android.support.v7.app.AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.auditArticle(categoryId, commentId, type);
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
