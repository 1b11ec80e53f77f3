/*
 * Lists the current user's books, lets the user tick some or all of them, and submits the ticked
 * ones as a donation. onCreateView binds the views, attaches the select-all box and makes one
 * request for up to 100 books; the reply creates the adapter, whose child-click handler toggles
 * single books. Each book's check flag lives on the PsersonalBorrowlog objects inside the adapter.
 * getCheckedBooks reads those flags both to refresh the count label and to build the submit list.
 * The submit reply goes to a separate callback that shows a toast and, on success, moves on to the
 * donation ranking screen.
 */
package com.syrania.exbook.ui.shareBook.fragment;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.DonateBookAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.SmoothCheckBox;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 选择要捐赠的书籍并提交捐赠
 */

public class SelectDonateBookFragment extends SupportFragment implements HttpCallback<BaseListBean> {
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
    @BindView(R.id.scb_check)
    SmoothCheckBox scbCheck;
    @BindView(R.id.tv_book_count)
    TextView tvBookCount;
    /**
     * Valid between onCreateView and onDestroyView; the bound view fields are null outside that
     * span.
     */
    Unbinder unbinder;
    private DonateBookAdapter adapter;

    /**
     * pageNo stays at 1 in this class, so the single request asks for the first 100 books.
     */
    int pageNo = 1;
    int pageSize = 100;

    public static SelectDonateBookFragment newInstance() {
        Bundle args = new Bundle();
        SelectDonateBookFragment fragment = new SelectDonateBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargement_donate_select, null);
        unbinder = ButterKnife.bind(this, view);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        titleNameTv.setText("选择捐赠书籍");
        // The listener is attached before any data arrives; it checks adapter for null, so ticking
        // the box early changes nothing.
        scbCheck.setOnCheckedChangeListener(checkChangeListener);
        requestBooks();
        return view;
    }

    private void requestBooks() {
        BeanListRequest booksRequest = new BeanListRequest("https://app.readshare.example/stp/book/personal/free_book", RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("type", 0);
            // Books are requested for the last user stored by DbHelper.
            jsonObject.put("userId", DbHelper.getLastUser(getContext()).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug(jsonObject.toString());
        booksRequest.setJsonBody(jsonObject);
        // Request code 1 comes back as what and selects the branch in onSucceed.
        RequestManager.getInstance().request(getActivity(), 1, booksRequest, this, true, false);
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        pop();
    }


    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Only request code 1 is handled; any other code passes through without effect.
        switch (what) {
            case 1:
                List<PsersonalBorrowlog> beans = (List<PsersonalBorrowlog>) response.get().getObj();
                if (pageNo == 1) {
                    if (beans.size() == 0) {

                    }
                }
                // The first reply creates the adapter and attaches the tap handler for each row's
                // child views.
                if (adapter == null) {
                    adapter = new DonateBookAdapter(beans);
                    rvList.setAdapter(adapter);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                            PsersonalBorrowlog data = (PsersonalBorrowlog) baseQuickAdapter.getItem(i);
                            // Toggles the flag on the book object itself, redraws every row, then
                            // recounts so the label matches the flags.
                            data.setCheck(!data.isCheck());
                            baseQuickAdapter.notifyDataSetChanged();
                            getCheckedBooks();
                        }
                    });
                } else {
                    TestLogger.debug("pageNo的值:" + pageNo);
                    if (pageNo == 1) {
                        // Page 1 goes to setNewData and later pages are appended with addData.
                        adapter.setNewData(beans);
                    } else {
                        adapter.addData(beans);

                    }
                }

                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // When the first request fails there is no adapter yet, so nothing on screen changes.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    SmoothCheckBox.OnCheckedChangeListener checkChangeListener = new SmoothCheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
            // Every loaded book takes the box's state, and the label shows either the full count
            // without scanning the flags (12 books gives 共12本) or 共0本.
            if (adapter != null) {
                List<PsersonalBorrowlog> data = adapter.getData();
                for (PsersonalBorrowlog book : data) {
                    book.setCheck(isChecked);
                }
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    tvBookCount.setText("共" + data.size() + "本");
                } else {
                    tvBookCount.setText("共0本");
                }
            }
        }
    };
    /**
     * Used only for the donate request. On success it leaves this screen and opens the donation
     * ranking screen; on failure the ticked books stay as they are, so the user can submit again.
     */
    HttpCallback<BaseBean> submitCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            ToastUtils2.showToast("捐赠成功");
            pop();
            startWithPop(DonateRankFragment.newInstance());
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            ToastUtils2.showToast("捐赠失败,请重试");
        }
    };

    @OnClick({R.id.rtv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rtv_submit:
                // A JSONException while building the body is only printed, so nothing is sent and
                // no toast appears.
                try {
                    submitDonation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the checked books again at submit time, which also refreshes the count label, and
     * stops with a toast when none are checked.
     */
    private void submitDonation() throws JSONException {
        List<PsersonalBorrowlog> books = getCheckedBooks();
        if (books.size() == 0) {
            ToastUtils2.showToast("您还未选择捐赠书籍");
            return;
        }
        // The body is a bare JSON array of id objects: two checked books with ids 5 and 9 give
        // [{"id":5},{"id":9}].
        JSONArray array = new JSONArray();
        for (PsersonalBorrowlog book : books) {
            JSONObject object = new JSONObject();
            object.put("id", book.getId());
            array.put(object);
        }
        TestLogger.debug(array.toString());
        BeanRequest donateRequest = new BeanRequest("https://app.readshare.example/stp/event/donate", RequestMethod.POST, null);
        donateRequest.setStringBody(array.toString());
        // Request code 0 and submitCallback keep this reply apart from the list reply handled by
        // the fragment's own onSucceed.
        RequestManager.getInstance().request(getActivity(), 0, donateRequest, submitCallback, true, true);

    }

    /**
     * Returns the checked books in adapter order and always rewrites the count label as well; with
     * no adapter it returns an empty list and shows 共0本.
     */
    private List<PsersonalBorrowlog> getCheckedBooks() {
        List<PsersonalBorrowlog> checkedBooks = new ArrayList<>();
        int count=0;
        if (adapter != null) {

            for (PsersonalBorrowlog book : adapter.getData()) {
                if (book.isCheck()) {
                    count++;
                    checkedBooks.add(book);
                }
            }
        }
        tvBookCount.setText("共" + count + "本");
        return checkedBooks;
    }

    BaseQuickAdapter.OnItemClickListener itemChildClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            PsersonalBorrowlog data = (PsersonalBorrowlog) adapter.getItem(position);
            data.setCheck(!data.isCheck());
            adapter.notifyDataSetChanged();
            getCheckedBooks();
        }
    };
}
