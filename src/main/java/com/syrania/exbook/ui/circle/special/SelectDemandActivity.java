/*
 * Lets the user search books by keyword and recommend one to the topic whose id arrives in the
 * launching intent. Typing, or tapping search, resets to page 1 and asks BookSearchPresenter for
 * that page. The presenter answers through showList or showError: the first result builds the
 * adapter, and later results either replace the rows or append to them. Scrolling to the end
 * raises page and requests the next page, and showError moves page back so a retry asks for the
 * same page. Tapping a row's child view opens a confirmation dialog; confirming sends the book's
 * ISBN through addBook, and onSubmitResult then posts an event and shows a toast.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.SelectDemandAdapter;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.special.contract.SearchContract;
import com.syrania.exbook.ui.circle.special.topic.BookSearchPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomLoadMoreView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectDemandActivity extends BaseActivity implements SearchContract.View2 {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    /**
     * Created by the first showList, so it is null until a search returns; afterTextChanged checks
     * for null before touching it.
     */
    private BaseQuickAdapter adapter;

    /**
     * Current 1-based page, shared by the text watcher, the search button, load more and
     * showError; each one resets or moves it before calling the presenter.
     */
    int page = 1;
    /**
     * Rows requested per page; showList also compares the returned count against it to decide
     * whether more pages exist.
     */
    int pageSize = 15;

    private BookSearchPresenter demandPresenter;

    @Override
    public int getContentId() {
        return R.layout.activity_demand_select;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        rvArticle.setLayoutManager(new LinearLayoutManager(mContext));
        rvArticle.setHasFixedSize(true);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Becomes -1 when the intent carries no id, and is passed to the presenter unchanged.
        int id = intent.getIntExtra("id", -1);
        demandPresenter = new BookSearchPresenter(this, id);
    }

    @Override
    protected void initListener() {
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts at page 1, so the next showList replaces the list instead of
                // appending to it.
                page = 1;
                // Clearing the box sends no request; it only shows the empty layout on an adapter
                // that already exists, and otherwise nothing changes.
                if (TextUtils.isEmpty(s.toString())) {
                    if (adapter != null)
                        adapter.setEmptyView(R.layout.pager_empty);
                } else {
                    // A request goes out on each keystroke, carrying the full current text.
                    demandPresenter.searchBooks(page, pageSize, s.toString());
                }
            }
        });
    }

    @OnClick({R.id.iv_search, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                page = 1;
                // Sends the same request as typing, but this path has no emptiness check, so the
                // keyword can be empty here.
                demandPresenter.searchBooks(page, pageSize, etKeyword.getText().toString());
                break;
            case R.id.tv_back://返回
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        // Only a failed load more (page above 1) is undone: page goes back one so the next load
        // more asks for it again. For example, if page 3 fails, page becomes 2 and the retry
        // requests 3. A failed first page changes nothing.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showList(BaseListBean bean) {
        List<BookInfo> books = bean.getObj();
        // The first result builds the adapter and wires load more and child clicks once; later
        // results reuse it.
        if (adapter == null) {
            adapter = new SelectDemandAdapter(books);
            rvArticle.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, rvArticle);
            adapter.setOnItemChildClickListener(itemClickListener);
        } else {
            // Page 1 means a new search, so its rows replace the list; higher pages are appended.
            if (page == 1) {
                adapter.setNewData(books);
            } else {
                adapter.addData(books);
            }
        }
        // A short page ends paging. With pageSize 15, a page of 9 rows calls loadMoreEnd, while a
        // page of exactly 15 leaves load more on even if nothing follows.
        if (books.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // The book is read before the dialog opens and captured, so the confirm button sends
            // the ISBN of the row that was tapped.
            final BookInfo bookInfo = (BookInfo) adapter.getItem(position);
            new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage("您是否确定将此书推荐到该专题下")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    demandPresenter.addBook(bookInfo.getIsbn());
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    };

    @Override
    public void onSubmitResult(BaseBean bean) {
        // Posts an ArticleEvent of type 207 on the default EventBus for any subscribers of that
        // event.
        EventBus.getDefault().post(new ArticleEvent(207));
        ToastUtils2.showToast("添加成功");
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances before the request, and showError undoes this if the request fails. The
            // keyword is read from the box at request time, so an edited keyword changes what
            // later pages search.
            page++;
            demandPresenter.searchBooks(page,pageSize,etKeyword.getText().toString());
        }
    };

}
