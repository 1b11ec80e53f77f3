/*
 * Shows either the local drafts (type 1, read through DbHelper) or the server's favorites list
 * (type 3, a paged BeanListRequest) in one RecyclerView backed by ZoneAdapter. showList serves
 * both sources: the first non-null list builds the adapter and wires the item, child-item and
 * load-more listeners, and later lists replace or append rows depending on pageNo. Drafts arrive
 * whole with no paging, so load-more ends at once for them, while favorites page through pageNo
 * and roll back on failure. Child clicks edit or delete a row: tv_delete confirms and then sends a
 * DELETE request before reloading favorites from page 1, and iv_delete removes a draft from the
 * local database and from the adapter.
 */
package com.syrania.exbook.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ZoneAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.setting.AppCompatBaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

@SuppressWarnings("ALL")
public class MyListActivity extends AppCompatBaseActivity implements HttpCallback<BaseListBean> {


    public static final int TYPE_DRAFT = 1;//草稿箱
    public static final int TYPE_FAVORITE = 3;//我的收藏


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private BaseQuickAdapter adapter;
    /**
     * Found with findViewById in initView rather than bound; initData sets its title, so initView
     * must run first.
     */
    private Toolbar toolbar;

    private int pageSize = 10;
    private int pageNo = 1;
    private int type;//草稿箱:1  我的收藏:3

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_comment_my;
    }


    @Override
    public View createContentView() {
        return null;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.status_color;
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Temporary title; initData sets it again for type 1 or 3, so any other type keeps this
        // one.
        toolbar.setTitle("草稿箱");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ButterKnife.bind(this);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        swipeLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume of the drafts screen re-reads the drafts from the database and resets to
        // page 1, so the list picks up drafts changed while the screen was in the background.
        if(type==1){
            pageNo = 1;
            loadDrafts();
        }
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case 1:
                toolbar.setTitle("草稿箱");
                loadDrafts();
                break;
            case 3:
                toolbar.setTitle("我的收藏");
                loadFavorites();
        }
    }

    private void loadDrafts() {
        // A synchronous database read, so the spinner is stopped here; no network callback will do
        // it.
        List drafts = DbHelper.getDrafts(context);
        showList(drafts);
        swipeLayout.setRefreshing(false);
    }

    //获取收藏列表
    private void loadFavorites() {
        BeanListRequest request = new BeanListRequest("https://api.service.example/stp/article/list/favorite", CircleBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(this, 2, request, this, true, true);
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        swipeLayout.setRefreshing(false);
        List list = response.get().getObj();
        showList(list);
    }

    private void showList(List list) {
        // A null list is skipped entirely: no adapter is created and the load-more state is left
        // unchanged.
        if (list != null) {

            if (adapter == null) {
                // Only TYPE_DRAFT and TYPE_FAVORITE create an adapter; the type fixed here decides
                // what the listeners cast rows to.
                switch (type) {
                    case TYPE_DRAFT:
                        adapter = new ZoneAdapter(list, true);//草稿箱
                        break;
                    case TYPE_FAVORITE:
                        adapter = new ZoneAdapter(list, false, true);//我的收藏
                        break;
                }
                rvList.setAdapter(adapter);
                adapter.setEnableLoadMore(true);
                adapter.setLoadMoreView(new LoadMoreView());
                adapter.setOnLoadMoreListener(loadMoreListener, rvList);
                adapter.setOnItemClickListener(itemClickListener);
                adapter.setOnItemChildClickListener(itemChildClickListener);
            } else {
                if (pageNo == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            }

            // Drafts arrive all at once: fewer than 10 ends load-more here, while 10 or more
            // reaches loadMoreComplete, and the load-more listener then ends it for any type other
            // than favorites.
            if (list.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        swipeLayout.setRefreshing(false);
        // Undoes the load-more increment so the next attempt asks for the same page again.
        if (pageNo > 1)
            pageNo--;
        if (adapter != null)
            adapter.loadMoreFail();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            switch (type) {
                case TYPE_DRAFT:
                    pageNo = 1;
                    loadDrafts();
                    break;
                case TYPE_FAVORITE:
                    pageNo = 1;
                    loadFavorites();
                    break;
            }

        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
            int articleId = 0;
            switch (type) {
                case TYPE_DRAFT://草稿箱
                    // Draft rows do not open the article page; their only actions are the child
                    // buttons.
                    return;
                case TYPE_FAVORITE://我的收藏
                    articleId = ((CircleBean) baseAdapter.getData().get(position)).getId();
                    break;
            }

            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("id", articleId);
            startActivity(intent);
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Non-favorite lists have no further pages, so load-more is ended without touching
            // pageNo.
            if (type != TYPE_FAVORITE) {
                adapter.loadMoreEnd();
                return;
            }
            pageNo++;
            loadFavorites();
        }
    };

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {

            // Rows of both list types are cast to CircleBean here.
            CircleBean articleBean = (CircleBean) baseAdapter.getData().get(position);
            switch (view.getId()) {

                case R.id.tv_delete:
                    // Only shows a confirmation dialog; the request is sent from its positive
                    // button.
                    deleteArticle(articleBean.getId());
                    break;

                case R.id.iv_edit:
                    // Passes the row's id, title, first picture, content and tags so EditActivity
                    // can prefill them.
                    Intent intent = new Intent(context, EditActivity.class);
                    intent.putExtra("id", articleBean.getId());
                    intent.putExtra("title", articleBean.getTitle());
                    intent.putExtra("firstPic", articleBean.getTitlePic());
                    intent.putExtra("content", articleBean.getContent());
                    intent.putExtra("tags", articleBean.getTags());

                    startActivity(intent);
                    break;
                case R.id.iv_delete:
                    // Deletes from local storage first; the row leaves the adapter only when
                    // DbHelper reports success, so a failed delete leaves the list as it was.
                    boolean b = DbHelper.deleteDraft(context, articleBean.getId());
                    if (b) {

                        ToastUtils2.showToast("删除成功");

                        adapter.remove(position);
                    } else {

                        ToastUtils2.showToast("删除失败,请重试");
                    }
                    break;
            }
        }
    };

    private void deleteArticle(final int id) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle("提示")
                .setMessage("您是否确定删除这篇文章")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // The dialog is dismissed before sending; the id is appended to the
                        // request path, and the request uses DELETE with null as its third
                        // argument.
                        BeanRequest beanRequest = new BeanRequest("https://api.service.example/stp/article/favorite/" + id, RequestMethod.DELETE, null);
                        RequestManager.getInstance().request(
                                MyListActivity.this, 2, beanRequest, requestCallback, true, true);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Handles only the delete request, separate from the activity's own HttpCallback, so delete
     * results never go through showList.
     */
    HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void onSucceed(int what, Response response) {
            ToastUtils2.showToast("删除成功");
            // Reloads favorites from page 1 so the deleted article drops out; showList then
            // replaces the old rows through setNewData.
            pageNo = 1;
            loadFavorites();
        }

        @Override
        public void onFailed(int what, Response response) {
            ToastUtils2.showToast("删除失败,请重试");
        }
    };
}
