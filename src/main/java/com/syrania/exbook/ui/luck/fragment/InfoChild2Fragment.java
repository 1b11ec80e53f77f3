/*
 * Shows a user's borrowed books in a three-column card grid and opens a book's detail screen on
 * tap. newInstance stores the user id in the arguments. onCreateView binds the views, sets up the
 * grid and calls loadBooks, which reads that id into userId and starts a BorrowRequest with this
 * fragment as callback. onSucceed either fills or refreshes the adapter or shows the empty hint.
 * The tvComment click handler later reuses userId to open LuckActivity.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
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
import com.syrania.exbook.adapter.LuckColBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.view.RichText;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class InfoChild2Fragment extends BaseFragment implements HttpCallback<BaseListBean> {


    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.tv_book_count)
    TextView tvBookCount;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.rt_not_data)
    RichText rtNotData;

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView; each new view binding
     * replaces it.
     */
    Unbinder unbinder;


    /**
     * Lives on the fragment instance rather than the view, so it survives view recreation and
     * onSucceed reuses it instead of building another adapter.
     */
    private LuckColBookAdapter adapter;
    private int userId;

    /**
     * Fragments must be created here, because loadBooks reads the arguments without a null check
     * and takes the id from them.
     */
    public static InfoChild2Fragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        InfoChild2Fragment fragment = new InfoChild2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_info_2, null);
        unbinder = ButterKnife.bind(this, view);
        cardView.setMaxCardElevation(cardView.getCardElevation() * 7);
        rvBook.setHasFixedSize(true);
        // Three columns; the grid never scrolls vertically by itself, so its rows must fit the
        // space the layout gives it.
        rvBook.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Started before the view is returned, so the response can arrive after onDestroyView;
        // onSucceed guards against that with getView.
        loadBooks();


        return view;
    }

    private void loadBooks() {
        Bundle bundle = getArguments();
        userId = bundle.getInt("id", 0);
        BorrowRequest request = new BorrowRequest(getActivity(), this, 0);
        // The user id goes to the request as a decimal string, and the same value is kept in
        // userId for the comment click.
        request.fetchBorrowInfo(userId + "", 0, 9);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late onSucceed checks getView() first, so it does not reach fields that unbind has
        // set to null.
        unbinder.unbind();
    }

    @Override
    public CardView getCardView() {
        return cardView;
    }


    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // A late response after onDestroyView would otherwise reach views that unbind has set to
        // null.
        if (getView() == null) {
            return;
        }
        switch (what) {
            case 0:
                List<BookInfo> books = response.get().getObj();
                // A null or empty list only shows rtNotData; an adapter from an earlier response
                // keeps its old items.
                if (books == null || books.size() == 0) {
                    rtNotData.setVisibility(View.VISIBLE);
                } else {
                    rtNotData.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new LuckColBookAdapter(books);
                        adapter.setOnItemClickListener(itemClickListener);
                        rvBook.setAdapter(adapter);
                    } else {
                        adapter.setNewData(books);
                        // After the view is recreated, the new rvBook has no adapter while this
                        // field still holds one, so it is attached again.
                        if (rvBook.getAdapter() != adapter) {
                            rvBook.setAdapter(adapter);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Opens BookInfoActivity for the tapped book with its id, the fixed book_info_type 228 and
     * isLabel false.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            BookInfo bookInfo = (BookInfo) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), BookInfoActivity.class);
            intent.putExtra("bookId", bookInfo.getId());
            intent.putExtra("book_info_type", 228);
            intent.putExtra("isLabel", false);
            getActivity().startActivity(intent);
        }
    };

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
    }


    /**
     * Reached through the debouncing listener set in the binding class; it passes the userId that
     * loadBooks stored.
     */
    @OnClick(R.id.tv_comment)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), LuckActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }
}
