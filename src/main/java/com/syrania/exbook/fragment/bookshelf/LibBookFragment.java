/*
 * Shows a paged three-column grid of library borrow records for the user id passed in the
 * arguments, with a banner when the user's college is under maintenance. Requests go through
 * RequestManager: borrow pages come back to this fragment's own onSucceed/onFailed, while the
 * school-info lookup (what 1) and the sync PUT (what 0) share the separate callback field. The
 * pageNo field is shared state across these paths. The load-more listener increments it, a
 * finished sync resets it to 1, and a failed later page steps it back. onSucceed reads it to
 * choose between replacing and appending. Long-press renewal is wired only when the shown user is
 * the stored current user, and it uses a separate HttpUtils PUT with a progress dialog on the
 * hosting BaseActivity.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SchoolInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.base.RequestCancelFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageTransitionUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UserActionHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.hss01248.pagestate.PageManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class LibBookFragment extends RequestCancelFragment implements HttpCallback<BaseListBean> {

    /**
     * Holds the ButterKnife binding from onCreateView so onDestroyView can release the bound
     * views.
     */
    Unbinder binding;

    private View rootView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_book)
    RecyclerView rvBook;

    @BindView(R.id.tv_hint)
    TextView tvHint;

    @BindView(R.id.iv_option)
    ImageView ivOption;
    private BookAdapter adapter;
    /**
     * Read from the arguments in initViews and compared with currentUser's id to decide whether
     * the shelf belongs to the signed-in user.
     */
    private int userId;

    private PageManager pageState;
    /**
     * One-based page index sent with each borrow-log request.
     */
    private int pageNo = 1;
    /**
     * Nine records fill three rows of the three-column grid; onSucceed also compares a page's size
     * with this value to detect the last page.
     */
    private int pageSize = 9;

    @BindView(R.id.action_borrow_book)
    FloatingActionButton actionBorrowBook;
    @BindView(R.id.action_scan_upload)
    FloatingActionButton actionScanUpload;

    @BindView(R.id.multiple_actions)
    FloatingActionsMenu multipleActions;

    @BindView(R.id.lly_lib_hint)
    LinearLayout llyLibHint;
    /**
     * Last stored user from DbHelper; supplies the ownership check, the card-binding status and
     * the college id.
     */
    private UserBean currentUser;

    @BindView(R.id.lly_no_bind)
    LinearLayout llyNoBind;

    @BindView(R.id.lly_maintenance)
    LinearLayout llyMaintenance;

    /**
     * Puts userId in the arguments Bundle rather than a field, so the value survives the fragment
     * being recreated by the system.
     */
    public static LibBookFragment newInstance(int userId){

        Bundle args = new Bundle();
        args.putInt("userId",userId);
        LibBookFragment fragment = new LibBookFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_lib,null);
        binding = ButterKnife.bind(this,rootView);
        // This fragment has no handlers for the floating action buttons in the shared layout, so
        // the menu is hidden.
        multipleActions.setVisibility(View.GONE);
        // Wraps the grid in loading, empty and error states; the retry runnable reloads at the
        // current pageNo.
        pageState = PageManager.init(rvBook, "暂无图书馆在借书籍", true, new Runnable() {
            @Override
            public void run() {
                loadBorrowLogs();
            }
        });
        // Must run after pageState is set, because initViews calls loadBorrowLogs, which calls
        // pageState.showLoading().
        initViews();
        return rootView;
    }

    private void initViews() {
        Bundle arguments = getArguments();
        // Defaults to 0 when no userId argument was given.
        userId = arguments.getInt("userId",0);
        rvBook.setHasFixedSize(true);
        rvBook.setLayoutManager(new GridLayoutManager(getContext(),3));
        currentUser = DbHelper.getLastUser(getContext());
        if(userId!=currentUser.getId()){
            //多用户数据的时候才隐藏绑定卡啊状态
            llyLibHint.setVisibility(View.GONE);
        }else {
            // Status 0 on the user's own shelf swaps the library hint for the no-bind panel.
            if(currentUser.getStatus()==0){
                llyLibHint.setVisibility(View.GONE);
                llyNoBind.setVisibility(View.VISIBLE);
            }
        }

        //检查维护状态
        loadSchoolInfo(currentUser.getCid());
        loadBorrowLogs();
    }

    /**
     * 请求学校信息
     */
    private void loadSchoolInfo(String cid) {
        // Parsed as SchoolInfo; the what value 1 routes the reply to case 1 of the shared
        // callback.
        BeanRequest request = new BeanRequest("https://app.shelfshare.example/stp/college/" + cid, SchoolInfo.class);
        RequestManager.getInstance().request(null,1,request,callback,true,false);
    }

    private void loadBorrowLogs(){
        // pageState.showLoading() runs only for page 1, so loading more pages leaves the state view
        // alone.
        if(pageNo==1){
            pageState.showLoading();//显示加载等待图
        }

        // Borrow records for userId, paged by pageNo and pageSize; the result is a list of
        // Borrowlog items.
        String url = "https://app.shelfshare.example/stp/book/borrow/" + userId;
        BeanListRequest listRequest = new BeanListRequest(url, SearchBookBean.Borrowlog.class,pageNo,pageSize);

        // what 0 with this fragment as callback, so the reply reaches onSucceed or onFailed below.
        RequestManager.getInstance().request(getActivity(),0,listRequest,this,true,false);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; calling unbind a second time throws
        // IllegalStateException.
        binding.unbind();
    }

    @Override
    public void onSucceed(int what,Response<BaseListBean> response) {

        TestLogger.debug(response.responseCode() + "");
        BaseListBean schoolInfo = response.get();
        // Unchecked cast: the list request was built with Borrowlog as element type.
        List<SearchBookBean.Borrowlog> books = (List<SearchBookBean.Borrowlog>) schoolInfo.getObj();
        if(pageNo==1){
            if(books==null || books.size()==0){
                pageState.showEmpty();
            }else {
                pageState.showContent();//隐藏等待图
            }
        }else {
            pageState.showContent();//隐藏等待图
        }
        // The first success builds the adapter and wires load-more and click handling. Later
        // successes pick a call by page: setNewData for page 1, addData for appending.
        if(adapter ==null){
            adapter = new BookAdapter(books);
            rvBook.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(loadMoreListener,rvBook);
            adapter.setOnItemClickListener(itemClickListener);
            if(userId == currentUser.getId()){
                adapter.setOnItemLongClickListener(itemLongClickListener);
            }

        }else {
            if(pageNo==1){
                adapter.setNewData(books);
            }else {
                adapter.addData(books);
            }
        }
        // With pageSize 9, a page of 9 calls loadMoreComplete(). A page of 5, 0 or null calls
        // loadMoreEnd(true).
        if(books==null || books.size()<pageSize){
            adapter.loadMoreEnd(true);
        }else {
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void onFailed(int what,Response<BaseListBean> response) {
        // The adapter is still null when the very first page fails, so there is nothing to notify.
        if(adapter!=null)
        adapter.loadMoreFail();
        if(pageNo==1){
            pageState.showError();
        }else {
            // Rolls back the increment from the load-more listener so the same page is requested
            // again; e.g. a failed page 3 leaves pageNo 2, and the next load-more asks for 3
            // again.
            pageNo--;
        }
    }

    /**
     * Installed only when userId matches the current user, so renewal is offered only on the
     * user's own shelf.
     */
    BaseQuickAdapter.OnItemLongClickListener  itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Stored in a field so the dialog's confirm handler, which runs later, renews the
            // record that was long-pressed.
            selectedBorrowlog = (SearchBookBean.Borrowlog) adapter.getItem(position);

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
            builder.setTitle(R.string.prompt);
            builder.setMessage("是否确定为该书续期，每本书籍仅有一次续期机会,过期书籍无法续期,请去图书馆归还");

            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    renewBook(selectedBorrowlog);
                }
            });
            builder.setNegativeButton(R.string.cancel,null);

            builder.create().show();

            // Returning true consumes the long press.
            return true;
        }
    };

    private SearchBookBean.Borrowlog selectedBorrowlog;

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

            SearchBookBean.Borrowlog borrowlog = (SearchBookBean.Borrowlog) adapter.getItem(i);
            Intent intent = new Intent();
            // The record's barcode is what the detail screen receives as "bookId".
            intent.putExtra("bookId",borrowlog.getBarcode());
            intent.setClass(getActivity(), LibraryBookDetailActivity.class);

            // Starts the detail activity with a shared-element transition from the tapped cell,
            // using the book's cover picture.
            ImageTransitionUtils.startWithSharedImage(getActivity(),intent,view,borrowlog.getBook().getPic());

        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the page before loading; onFailed undoes this when the request fails.
            pageNo++;
            loadBorrowLogs();
        }
    };

    @OnClick(R.id.iv_option)
    public void onViewClicked() {
        // Spins the sync icon until the sync callback clears the animation on success or failure.
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anima);
        rotation.setInterpolator(new LinearInterpolator());
        ivOption.startAnimation(rotation);

        updateLibBook();
    }

    /**
     * 同步图书馆书籍
     */
    private void updateLibBook() {
        String url = "https://app.shelfshare.example/stp/user/libbook/" + userId;
        // A PUT with no response class; the callback only looks at the what code for this reply.
        BeanRequest request = new BeanRequest(url, RequestMethod.PUT,null);

        // what 0 routes the reply to case 0 of the shared callback.
        RequestManager.getInstance().request(getActivity(),0,request,callback,false,false);

    }

    /**
     * Shared by the sync PUT (what 0) and the school-info request (what 1); the switch tells them
     * apart.
     */
    HttpCallback<BaseBean> callback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            switch (what) {
                case 0:
                    //同步完后请求书籍
                    pageNo = 1;
                    loadBorrowLogs();
                    ivOption.clearAnimation();
                    break;
                case 1://学校信息
                    SchoolInfo schoolInfo = (SchoolInfo) response.get().getObj();
                    // Only opening 2 shows the maintenance panel; a null SchoolInfo or any other
                    // value hides it.
                    if (schoolInfo != null && schoolInfo.getOpening() == 2) {
                        llyMaintenance.setVisibility(View.VISIBLE);
                    } else {
                        llyMaintenance.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            // Only the sync case reacts to failure; a failed school-info request leaves the
            // maintenance panel as it was.
            switch (what) {
                case 0:
                    ivOption.clearAnimation();
                    break;
            }
        }
    };


    /**
     * 图书馆图书续期
     */
    private void  renewBook(final SearchBookBean.Borrowlog borrowlog){
        // Assumes the host is a BaseActivity, which owns the progress dialog shown during renewal.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressDialog("续期中,请稍后...");

        String bookId = borrowlog.getBarcode();
        // xUtils HttpUtils with a 20000 ms connection timeout, used instead of RequestManager for
        // this call.
        HttpUtils httpUtils = new HttpUtils(20000);
        // PUT to the renewal endpoint keyed by the record's barcode, with the stored token as
        // parameters.
        httpUtils.send(HttpRequest.HttpMethod.PUT, "https://app.shelfshare.example/stp/exchange/renewal/"+bookId, HttpDealUtils
                .buildTokenParams(HttpDealUtils.getToken()), new JsonCallback<RespondBean>(
                RespondBean.class) {
            @Override
            protected void onSuccess(RespondBean bean) {
                activity.dismissProgressDialog();
                // Status 0 means renewed; any other status shows the server's message. Both
                // outcomes and network failure dismiss the dialog first.
                if(bean.getStatus()==0) {
                    ToastUtils2.show("续期成功");
                }else {
                    ToastUtils2.show(bean.getMsg());
                }
            }

            @Override
            protected void onFailure(String failure) {
                activity.dismissProgressDialog();
                ToastUtils2.show("续期失败,请重试");
            }
        });
    }

    @OnClick(R.id.tv_bind_card)
    public void onBindClicked() {

        // Card binding is handled entirely by UserActionHelper.
        UserActionHelper.getInstance(getActivity()).bindCard();

    }

}
