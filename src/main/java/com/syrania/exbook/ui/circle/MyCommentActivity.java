/*
 * Shows one paged list picked by the "type" extra: type 1 loads inbox comments, type 2 inbox
 * likes, and type 3 favorite articles. Each is fetched as a BeanListRequest using the shared
 * pageNo and pageSize. Pull-to-refresh resets pageNo to 1 and load-more increments it; both go
 * through load(), so initData must set type before either can fire. The first successful response
 * builds the adapter that matches type and wires load-more and item clicks, and later responses
 * replace or append rows depending on pageNo. Tapping a row opens ArticleActivity with an article
 * id read from the row's bean.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticalListAdapter;
import com.syrania.exbook.adapter.ArticleAdapter;
import com.syrania.exbook.adapter.MyLikeAdapter;
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.LikeBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.view.LoadMoreView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

@SuppressWarnings("ALL")
public class MyCommentActivity extends BaseActivity implements HttpCallback<BaseListBean> {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Built lazily on the first successful response, so it stays null until then; onFailed checks
     * for that.
     */
    private BaseQuickAdapter adapter;
    private int pageSize = 10;
    /**
     * One-based page index shared by refresh, load-more and failure rollback; pageSize is also the
     * threshold for deciding whether more pages exist.
     */
    private int pageNo = 1;
    private int type;//收到的评论:1  收到的赞:2  我的收藏:3

    @Override
    public int getContentId() {
        return R.layout.activity_comment_my;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        swipeLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    protected boolean setIsTitleBar() {
         isSearchIcon=true;
         return true;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, and then no title is set and nothing is loaded.
        type = getIntent().getIntExtra("type",0);

        switch (type){
            case 1:
                mTitleNameTv.setText("收到的评论");
                loadComments();
                break;
            case 2:
                mTitleNameTv.setText("收到的赞");
                loadLikes();
                break;
            case 3:
                mTitleNameTv.setText("我的收藏");
                loadFavorites();
        }
    }
    //获取收藏列表
    private void loadFavorites() {
        BeanListRequest request = new BeanListRequest("https://api.service.example/stp/article/list/favorite", CircleBean.class, pageNo, pageSize);
        // Each loader passes its own request code (0, 1 or 2), but onSucceed ignores it and
        // dispatches on type instead.
        RequestManager.getInstance().request(this, 2, request, this, true, true);
    }

    private void loadLikes() {
        BeanListRequest request = new BeanListRequest("https://api.service.example/stp/zone/like/inbox", LikeBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(this, 1, request, this, true, true);
    }

    private void loadComments() {
        BeanListRequest request = new BeanListRequest("https://api.service.example/stp/article/comment/inbox", ArticleCommentBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    /** 按type刷新或加载下一页 */
    private void load() {
        // Uses the current pageNo, so callers set it first: refresh sets it to 1, and load-more
        // has already incremented it.
        if (type == 1) loadComments();
        else if (type == 2) loadLikes();
        else if (type == 3) loadFavorites();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Stops the pull-to-refresh spinner whether this response came from a refresh or a
        // load-more.
        swipeLayout.setRefreshing(false);
        handleResult(response);
    }

    private void handleResult(Response<BaseListBean> response) {
        List list = response.get().getObj();
        // The adapter is built from the first page, so type at that moment fixes the row bean
        // class that the item click casts rely on.
        if (adapter == null) {
            if(type==1){//1:收到的评论
                adapter = new ArticleAdapter(list);
            }else if(type==2){//2:收到的赞
                adapter = new MyLikeAdapter(list);
            }else if(type==3){//3:我的收藏
                adapter = new ArticalListAdapter(list);
            }

            rvList.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            // pageNo 1 means a refresh, so the rows are replaced; otherwise the new page is
            // appended after the existing rows.
            if (pageNo == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }

        // A short page marks the end. With pageSize 10, a page of 7 items calls loadMoreEnd and
        // stops further requests, while exactly 10 calls loadMoreComplete, so the next scroll asks
        // for page pageNo + 1.
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        swipeLayout.setRefreshing(false);
        // Undoes the load-more increment so a retry asks for the same page. For example, a failure
        // on page 3 leaves pageNo at 2, and the next load-more tries 3 again; a failed refresh
        // keeps pageNo at 1.
        if (pageNo > 1)
            pageNo--;
        if (adapter != null)
            adapter.loadMoreFail();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            load();
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
           // Stays 0 if type matches no case, and ArticleActivity then receives id 0.
           int articleId=0;
            switch (type){
                case 1:
                     articleId = ((ArticleCommentBean) baseAdapter.getData().get(position)).getArticleId();
                      break;
                case 2:
                    articleId = ((LikeBean) baseAdapter.getData().get(position)).getArticleId();
                    break;
                case 3:
                    // Favorite rows are CircleBean, and the row's own getId is passed as the
                    // article id, whereas comment and like rows carry a separate getArticleId.
                    articleId = ((CircleBean) baseAdapter.getData().get(position)).getId();
                    break;

            }

            Intent intent = new Intent(mContext, ArticleActivity.class);
            intent.putExtra("id", articleId);

            startActivity(intent);

        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances before loading; onFailed steps it back if the request fails.
            pageNo++;
            load();
        }
    };
}
