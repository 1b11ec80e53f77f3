/*
 * Shows a paged three-column grid of books a user holds and, on the user's own shelf, a floating
 * menu for borrowing or scan-uploading. It reuses LibBookFragment's layout, hiding the library
 * hint and retitling it. Pages are fetched through BorrowRequest, with this fragment as callback.
 * Paging uses the same pageNo protocol: load-more increments it, a failed later page steps it
 * back, and onSucceed replaces or appends by it. Whether userId is the stored current user decides
 * the request type, the menu's visibility and the isLabel flag passed to the book screen.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.UserBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.fragment.base.RequestCancelFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BorrowBookActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.view.LoadMoreView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.hss01248.pagestate.PageManager;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class UserBookFragment extends RequestCancelFragment implements HttpCallback<BaseListBean> {

    Unbinder binding;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;

    private View rootView;
    private UserBookAdapter adapter;
    @BindView(R.id.lly_lib_hint)
    LinearLayout llyLibHint;
    @BindView(R.id.multiple_actions)
    FloatingActionsMenu multipleActions;

    /**
     * Set in initViews from the arguments; until then it is 0.
     */
    private int userId;
    /**
     * One-based page index; pageSize 9 fills three grid rows and marks the last page when a page
     * comes back shorter.
     */
    private int pageNo = 1;
    private int pageSize = 9;

    private PageManager pageState;


    public static UserBookFragment newInstance(int userId) {

        Bundle args = new Bundle();
        args.putInt("userId", userId);
        UserBookFragment fragment = new UserBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the library shelf, so lly_lib_hint is hidden below and the title is
        // replaced in initViews.
        rootView = inflater.inflate(R.layout.fragment_book_lib, null);
        binding = ButterKnife.bind(this, rootView);
        llyLibHint.setVisibility(View.GONE);
        // The retry runnable reloads at the current pageNo.
        pageState = PageManager.init(rvBook, "还没有上传个人书籍喔", true, new Runnable() {
            @Override
            public void run() {
                loadBooks();
            }
        });
        initViews();
        // Placed after initViews because userId is only read from the arguments there; before that
        // the comparison would use 0.
        multipleActions.setVisibility(DbHelper.getLastUser(getContext()).getId()==userId ? View
                .VISIBLE : View.GONE);
        return rootView;
    }

    private void initViews() {

        Bundle arguments = getArguments();
        userId = arguments.getInt("userId", 0);
        rvBook.setHasFixedSize(true);
        rvBook.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tvTitle.setText("个人持有书籍");
        loadBooks();


    }

    private void loadBooks() {
        if(pageNo==1){
            pageState.showLoading();//显示加载等待图
        }

        // "my" for the signed-in user's own shelf, otherwise the user id as text.
        String type = DbHelper.getLastUser(getContext()).getId()==userId ? "my":
                userId + "";


        // what 0 with this fragment as callback, so replies reach onSucceed and onFailed below.
        BorrowRequest borrowRequest = new BorrowRequest((BaseActivity) getActivity(),this,0);

        borrowRequest.fetchBorrowInfo(type,pageNo,pageSize);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and listeners; a second unbind throws.
        binding.unbind();
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {

        BaseListBean schoolInfo = response.get();
        List<BookInfo> books = (List<BookInfo>) schoolInfo.getObj();
        // Only an empty first page shows the empty state; an empty later page still shows content
        // and ends paging below.
        if(pageNo==1 && books.size()==0){
            pageState.showEmpty();
        }else {
            pageState.showContent();//隐藏等待图
        }

        if (adapter == null) {
            adapter = new UserBookAdapter(books);
            rvBook.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(loadMoreListener, rvBook);
            adapter.setOnItemClickListener(itemClickListener);

        } else {
            // Page 1 replaces the list. Later pages are appended with addData.
            if (pageNo == 1) {
                adapter.setNewData(books);
            } else {
                adapter.addData(books);
            }
        }

        // With pageSize 9, a page of 9 calls loadMoreComplete(). A page of 4 calls
        // loadMoreEnd(true).
        if (books.size() < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // On failure the adapter is notified and a failed load-more steps pageNo back. A failed
        // first load, with no adapter yet, shows the error state, whose retry loads again.
        if (adapter != null) {
            if (pageNo > 1) {
                pageNo--;
            }
            adapter.loadMoreFail();
        } else {
            pageState.showError();
        }

    }


    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            BookInfo bookInfo = (BookInfo) adapter.getItem(i);
            Intent intent = new Intent(getActivity(), BookInfoActivity.class);
            // The book's id is passed as "bookId", and isLabel is true only on the signed-in
            // user's own shelf.
            intent.putExtra("bookId", bookInfo.getId());
            intent.putExtra("book_info_type", 228);

            intent.putExtra("isLabel", DbHelper.getLastUser(getContext()).getId()==userId);

            getActivity().startActivity(intent);

        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the page before loading; onFailed steps it back if this load fails.
            pageNo++;
            loadBooks();
        }
    };

    /**
     * Both floating buttons share this handler, which branches on the clicked view's id.
     */
    @OnClick({R.id.action_scan_upload, R.id.action_borrow_book})
    public void onViewClicked(View view) {

        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.action_borrow_book:
                // A fresh Intent is built on every click, so nothing carries over between the two
                // branches.
                intent.setClass(getContext(), BorrowBookActivity.class);
                startActivity(intent);
                break;
            case R.id.action_scan_upload:
                intent.setClass(getContext(), ScanAvtivity.class);
                intent.putExtra("type", 202);
                startActivity(intent);
                break;
        }
    }
}
