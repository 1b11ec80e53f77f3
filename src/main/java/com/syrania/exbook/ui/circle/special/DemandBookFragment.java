/*
 * Shows, in a three-column grid, the books a topic wants, loaded twelve at a time through
 * TopicBookPresenter, which answers through the ArticleContract.View2 callbacks. The page counter
 * is shared by the pager, the error handler and every reload. Reloads (retry,
 * ArticleEvent.ADD_DEMAND_BOOK, a finished delete) set it to 1 and replace the list, while
 * scrolling to the end increments it and appends. Admin mode, switched on by showAdminView, shows
 * the add button, which opens SelectDemandActivity with the topic id, and enables long-press
 * deletion behind a confirmation dialog.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.SpecialDemandAdapter;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.ui.circle.special.contract.ArticleContract;
import com.syrania.exbook.ui.circle.special.topic.TopicBookPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.hss01248.pagestate.PageManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 专题的"书籍"页: 专题想要的书。专题管理员可以添加(SelectDemandActivity)和长按删除
 */
public class DemandBookFragment extends SpecialFragment2 implements ArticleContract.View2 {
    RecyclerView rvBook;
    TextView tvAdd;
    private TopicBookPresenter presenter;
    private SpecialDemandAdapter adapter;
    private PageManager pageState;
    private int topicId;
    /**
     * showAdminView may come before the view exists, so the flag is kept and applied in initViews.
     */
    private boolean isAdmin = false;
    /**
     * page is 1-based. pageSize also decides in showBooks when the list has ended.
     */
    int page = 1;
    int pageSize = 12;

    /**
     * The topic id travels in the arguments under "id", where initData reads it back, so it is
     * still there if the fragment is recreated.
     */
    public static DemandBookFragment newInstance(int specialId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", specialId);
        DemandBookFragment fragment = new DemandBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 当前用户是专题管理员: 显示添加入口, 长按可删除
     */
    public void showAdminView() {
        isAdmin = true;
        if (tvAdd != null) {
            tvAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_demand_book;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    protected void initViews() {
        rvBook = findView(R.id.rv_book);
        tvAdd = findView(R.id.tv_add);
        // Nested scrolling is turned off so the grid moves with its scrolling parent rather than
        // on its own.
        rvBook.setLayoutManager(new GridLayoutManager(activity, 3));
        rvBook.setNestedScrollingEnabled(false);
        if (isAdmin) {
            tvAdd.setVisibility(View.VISIBLE);
        }
        // The retry action of the empty and error pages restarts from page 1.
        pageState = PageManager.init(rvBook, "该专题暂无想要的书", true, new Runnable() {
            @Override
            public void run() {
                page = 1;
                presenter.addBook(page, pageSize);
            }
        });
        // The isRegistered check stops a repeated initViews from registering twice, which EventBus
        // rejects with an exception. onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        topicId = getArguments().getInt("id");
        presenter = new TopicBookPresenter(topicId, this);
        // The first page is requested as soon as the presenter exists.
        presenter.addBook(page, pageSize);
    }

    @Override
    protected void initListeners() {
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectDemandActivity.class);
                intent.putExtra("id", topicId);
                startActivity(intent);
            }
        });
    }

    /**
     * SelectDemandActivity posts 207 after adding a book; the list reloads from page 1.
     */
    public void onEventMainThread(ArticleEvent event) {
        if (event.type == ArticleEvent.ADD_DEMAND_BOOK) {
            page = 1;
            presenter.addBook(page, pageSize);
        }
    }

    @Override
    public void showBooks(BaseListBean listBean) {
        List<BookInfo> books = listBean.getObj();
        // The empty state is shown only for a first page with no books. An empty later page just
        // ends paging further down.
        if (books.size() == 0 && page == 1) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
        // The adapter is built from the first response and wired for paging and long-press only
        // once. Later responses replace its data (page 1) or append to it.
        if (adapter == null) {
            adapter = new SpecialDemandAdapter(books);
            rvBook.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, rvBook);
            adapter.setOnItemLongClickListener(longClickListener);
        } else if (page == 1) {
            adapter.setNewData(books);
        } else {
            adapter.addData(books);
        }
        // A page shorter than pageSize counts as the last one. With 12 per page, a page of 12
        // allows another request, while a page of 5 shows the end footer.
        if (books.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 删除的结果
     */
    @Override
    public void showResult(BaseBean baseBean) {
        ToastUtils2.showToast("删除成功");
        // After a delete the list is reloaded from page 1 so it matches the server.
        page = 1;
        presenter.addBook(page, pageSize);
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The counter advances before the request. If the request fails, showError steps it
            // back, so the next attempt asks for the same page.
            page++;
            presenter.addBook(page, pageSize);
        }
    };

    BaseQuickAdapter.OnItemLongClickListener longClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter baseAdapter, View view, int position) {
            // Returning false for non-admins leaves the long press unhandled, so no dialog opens
            // and nothing is deleted.
            if (!isAdmin) return false;
            final BookInfo book = (BookInfo) baseAdapter.getItem(position);
            new CustomAlertDialog.Builder(activity).setMessage("是否从专题中删除《" + book.getTitle() + "》")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Books are removed by ISBN, and the presenter reports the outcome
                            // through showResult.
                            presenter.deleteBook(book.getIsbn());
                        }
                    }).setNegativeButton("取消", null).create().show();
            return true;
        }
    };

    @Override
    public void showLoading() {
        pageState.showLoading();
    }

    @Override
    public void showEmpty() {
        pageState.showEmpty();
    }

    @Override
    public void showError() {
        // A failed first page shows the error state; a failed later page steps the page back and
        // marks the footer failed.
        if (page == 1) {
            pageState.showError("加载失败");
        } else if (adapter != null) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        activity.showProgressDialog(message);
    }

    @Override
    public void dismissProgressDialog() {
        activity.dismissProgressDialog();
    }

    @Override
    public View getScrollView() {
        return rvBook;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initViews, so events stop reaching the fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
