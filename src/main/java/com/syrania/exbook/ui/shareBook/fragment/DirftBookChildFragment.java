/*
 * Lists borrow-log entries for the current user page by page, choosing the source from the "type"
 * argument: 0 loads the user's own books, and any other value loads free books. initData reads the
 * user id and type, then calls loadData. Replies arrive in onSucceed or onFailed, which switch the
 * page-state view and create, replace or extend the adapter. pageNo is shared state: the load-more
 * listener raises it, onSucceed tells page 1 from later pages by it, and onFailed lowers it after
 * a failed later page.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookDirftAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.StartBrotherEvent;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.syrania.exbook.zxing.QrCodeEncoder;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class DirftBookChildFragment extends BaseFragment implements HttpCallback<BaseListBean> {
    Unbinder unbinder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * 0 selects the owner-books request and any other value the free-books request; it is read
     * from the arguments in initData and also passed to the adapter.
     */
    private int bookType;
    /**
     * Switches the list area between loading, empty, error and content states; the runnable given
     * to it in onCreateView calls loadData with whatever pageNo then holds.
     */
    private com.hss01248.pagestate.PageManager pageStateManager;
    private int userId;
    private BookDirftAdapter adapter;
    /**
     * 1-based page index sent in each request body, while pageSize is the row count asked for; a
     * reply shorter than pageSize ends load-more in onSucceed.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            PsersonalBorrowlog borrowlog = (PsersonalBorrowlog) adapter.getItem(position);
            if (borrowlog.getBorrowUser() != 0 && borrowlog.getOwnerId() != borrowlog.getBorrowUser()) {
            }
            // The second argument flips the list type: an owner list (0) passes 1, and any other
            // type passes 0.
            BookInfoFragment fragment = BookInfoFragment.newInstance(borrowlog.getId(),
                    bookType == 0 ? 1 : 0
            );
            // The detail fragment is not started here; a subscriber such as DirftBookFragment
            // receives the event and hands it to startWithPop.
            EventBus.getDefault().post(new StartBrotherEvent(fragment));
        }
    };
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request so the body asks for the next page; onFailed undoes
            // this if that page fails.
            pageNo++;
            loadData();
        }
    };
    BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_qr_code:
                    // The clicked icon's tag must be a String, which becomes the QR content; any
                    // other tag type throws ClassCastException.
                    createQrCode((String) view.getTag());
                    break;
            }
        }
    };
    private Bitmap qrBitmap;
    /**
     * Must run after createQrCode has set qrBitmap. It builds a dialog with that bitmap and a hint
     * line under it; the positive button dismisses the dialog, and the negative button is given no
     * listener.
     */
    Runnable showQrRunnable = new Runnable() {
        @Override
        public void run() {
            View view = View.inflate(getActivity(), R.layout.dailog_qr_code, null);
            ImageView qrImageView = (ImageView) view.findViewById(R.id.iv_qr_code);
            TextView codeTextView = (TextView) view.findViewById(R.id.tv_code);
            qrImageView.setImageBitmap(qrBitmap);
            codeTextView.setVisibility(View.VISIBLE);
            codeTextView.setText("让对方扫描此共享编码借走书籍");
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage("请使用『超级传书』app扫描该二维码")
                    .setView(view)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    };

    public static DirftBookChildFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        DirftBookChildFragment fragment = new DirftBookChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_layout, null);
        unbinder = ButterKnife.bind(this, view);
        // Binding comes first because PageManager.init receives rvList.
        pageStateManager = com.hss01248.pagestate.PageManager.init(rvList, false, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Relies on onCreateView having bound rvList and created pageStateManager; the loading
        // state stays until the first reply switches it.
        rvList.setHasFixedSize(true);
        pageStateManager.showLoading();
        // Read before loadData because both requests use the user id, one in the path and the
        // other in the body.
        userId = DbHelper.getLastUser(getContext()).getId();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        bookType = getArguments().getInt("type", 0);
        loadData();
    }

    private void loadOwnerBooks() {
        // Posts pageNo, pageSize and type 0 to a path ending in the user id; a JSONException is
        // rethrown unchecked.
        BeanListRequest request = new BeanListRequest("https://app.sharing.example/stp/book/personal/owner/" + userId,
                RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
            object.put("type", 0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        request.setJsonBody(object);
        RequestManager.getInstance().request(getActivity(),
                0, request, this, true, false);
    }

    private void loadFreeBooks() {
        // Same paging body plus ownerOrBorrowUser set to the user id; here a JSONException is only
        // printed, and the partly filled body is still sent.
        BeanListRequest request = new BeanListRequest("https://app.sharing.example/stp/book/personal/free_book",
                RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
            object.put("type", 0);
            object.put("ownerOrBorrowUser", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object);
        RequestManager.getInstance().request(getActivity(),
                0, request, this, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets rvList to null through the binding; onSucceed checks for that, so a reply after the
        // view is gone builds no adapter.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        if (bookType == 0) {
            loadOwnerBooks();
        } else {
            loadFreeBooks();
        }
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        List data = response.get().getObj();
        // Only an empty first page calls showEmpty(); an empty later page still calls
        // showContent().
        if (this.pageNo == 1 && data.size() == 0) {
            pageStateManager.showEmpty();
        } else {
            pageStateManager.showContent();
        }
        // The first reply with a live view builds the adapter and wires its listeners. Later
        // replies replace the rows on page 1 and append rows on later pages. If the view is gone,
        // the method returns before either load-more call.
        if (adapter == null) {
            if (rvList == null) {
                return;
            }
            adapter = new BookDirftAdapter(data, bookType);
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(childClickListener);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
        } else if (this.pageNo == 1) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        // With pageSize 15, a reply of 9 rows calls loadMoreEnd and stops paging, while exactly 15
        // rows call loadMoreComplete so scrolling can request the next page.
        if (data.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Encodes content with size argument 300 on the calling thread, because the Runnable is
     * invoked directly. It then passes showQrRunnable to ToastUtils2.runOnUiThread to open the
     * dialog.
     */
    private void createQrCode(final String content) {
        new Runnable() {
            @Override
            public void run() {
                qrBitmap = QrCodeEncoder.encode(content, 300);
                ToastUtils2.runOnUiThread(showQrRunnable);
            }
        }.run();
    }


    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // A failure before the first success leaves adapter null, so only showError() runs.
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        if (pageNo > 1) {
            // A failed later page keeps the loaded rows and lets the next request retry it.
            pageNo--;
            return;
        }
        // Reached only when a page-1 request fails; the error state's runnable calls loadData
        // again.
        pageStateManager.showError();
    }

}
