/*
 * Shows the user's blocked users in a paged RecyclerView and lets the user unblock someone or open
 * a profile. initData requests the first page. listCallback builds the adapter on the first
 * response and then replaces or appends rows depending on pageIndex, which loadMoreListener raises
 * and a failed load lowers again. Tapping a row's child view stores that user's name in
 * currentUserName and opens a confirm dialog. Confirming sends a DELETE, and removeCallback then
 * removes that name from the chat blacklist and reloads from page 1.
 */
package com.syrania.exbook.ui.exchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BlackUserAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BlackUserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class BlackListActivity extends BaseActivity {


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

    /**
     * Stays null until the first successful list response creates it, which is why the failure
     * path checks it before use.
     */
    private BlackUserAdapter adapter;

    /**
     * This 1-based page counter is shared by the request builder, the load-more listener and both
     * callbacks. A value of 1 means the response replaces the rows, and any higher value means the
     * rows are appended.
     */
    int pageIndex = 1;
    int pageSize = 10;


    @Override
    public int getContentId() {
        return R.layout.activity_list_layout;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected void initView() {
        // Binding must come before the calls below, because the view fields are null until this
        // runs.
        ButterKnife.bind(this);
        titleNameTv.setText("黑名单");
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        loadBlackList();
    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * 获取黑名单列表
     */
    private void loadBlackList() {
        // Sends whatever pageIndex and pageSize hold at call time, so callers adjust pageIndex
        // before calling.
        BeanListRequest listRequest = new BeanListRequest("https://app.swapshelf.example/stp/tryst/blacklist/my", BlackUserBean.class, pageIndex, pageSize);
        RequestManager.getInstance().request(null, 0, listRequest, listCallback, true, false);
    }


    HttpCallback<BaseListBean> listCallback = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {

            List listData = response.get().getObj();


            // On the first response the adapter is created and its listeners are wired once. Every
            // later response reuses that adapter.
            if (adapter == null) {
                adapter = new BlackUserAdapter(listData);
                rvList.setAdapter(adapter);
                adapter.setLoadMoreView(new LoadMoreView());
                adapter.setEnableLoadMore(true);
                adapter.setOnItemChildClickListener(removeClickListener);
                adapter.setOnLoadMoreListener(loadMoreListener,rvList);
                adapter.setOnItemClickListener(itemClickListener);

            } else {
                if (pageIndex == 1) {
                    adapter.setNewData(listData);
                } else {
                    // Later pages are appended with addData; page 1 replaces the rows with
                    // setNewData.
                    adapter.addData(listData);
                }
            }


            // A short page, e.g. 7 rows with pageSize 10, takes the loadMoreEnd() branch. A full
            // page of 10 takes loadMoreComplete(), even when no rows follow.
            if (listData.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }


        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {
            // Undoes the increment made by loadMoreListener so the next load-more asks for the
            // same page again. A failed first page leaves the counter at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    };

    BaseQuickAdapter.OnItemChildClickListener removeClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            BlackUserBean userBean = (BlackUserBean) adapter.getItem(position);
            // Stored in a field because the dialog and the delete request finish later;
            // removeCallback reads it then. A second tap before that overwrites the value.
            currentUserName = userBean.getUser().getUname();
            // Passes the blacklist record's id from getId, not getUserId. It ends up as the last
            // path segment of the DELETE URL.
            showRemoveDialog(userBean.getId());
        }
    };

    HttpCallback<BaseBean> removeCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            try {
                // Runs only after the server delete succeeds. A failure here shows a toast, and the
                // list still reloads.
                EMContactManager.getInstance().deleteUserFromBlackList(currentUserName);
            } catch (EaseMobException e) {
                e.printStackTrace();
                ToastUtils2.showToast("聊天黑名单移除失败");
            }

            // Resetting to 1 makes the reload replace the rows with setNewData instead of
            // appending the remaining entries to the old ones.
            pageIndex = 1;
            loadBlackList();
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Incremented before the request, so the callback sees a pageIndex above 1 and takes
            // the addData branch.
            pageIndex++;
            loadBlackList();
        }
    };



    /**
     * Holds the name of the user picked for removal. It is set by removeClickListener and read by
     * removeCallback.
     */
    String currentUserName;


    /**
     * 显示删除黑名单
     */
    private void showRemoveDialog(final int position) {
        new CustomAlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否将该用户移出黑名单")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the request starts, and removal begins only on
                        // the positive button; the negative button has no listener.
                        dialog.dismiss();
                        removeFromBlacklist(position);

                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 将某人移除黑名单
     */
    private void removeFromBlacklist(int userId) {

        // The id is appended to the path, e.g. id 42 gives a URL ending in /blacklist/42.
        BeanRequest removeRequest = new BeanRequest("https://app.swapshelf.example/stp/tryst/blacklist/" + userId, RequestMethod.DELETE, null);
        RequestManager.getInstance().request(this, 0, removeRequest, removeCallback, true, true);
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            BlackUserBean userBean = (BlackUserBean) adapter.getItem(position);
            Intent intent = new Intent(mContext, FriendInfoActivity.class);
            // String concatenation turns the numeric id into text, e.g. 7 becomes "7", so the
            // profile screen receives it as a String extra.
            intent.putExtra("userId",userBean.getUserId()+"");
            startActivity(intent);

        }
    };



}
