/*
 * Shows, page by page, the users who liked the article whose id arrives in the "id" extra.
 * loadLikes requests the current page with this activity as the callback. onSucceed builds the
 * adapter on the first reply and afterwards replaces or appends rows depending on page, while the
 * load-more listener advances page and calls loadLikes again. onFailed steps page back so the next
 * load-more retries the page that failed, and tapping a row opens that user's zone.
 */
package com.syrania.exbook.ui.circle;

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
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LikeUserAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.view.LoadMoreView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * 点赞人员展示
 */
public class LikeUserActivity extends BaseActivity implements HttpCallback<BaseListBean> {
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
        ButterKnife.bind(this);
        titleNameTv.setText("赞");
    }

    /**
     * 加载分页的参数
     */
    int page = 1;
    /**
     * A reply shorter than pageSize ends paging: with 45 likes the pages hold 20, 20 and 5, and
     * the third reply stops further loading.
     */
    int pageSize = 20;

    private int articleId; // 当前文章的id

    @Override
    protected void initData() {
        // 获取从上个页面传递过来的id，
        articleId = getIntent().getIntExtra("id", 0);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadLikes();
    }

    /**
     * 加载点赞的情况
     */
    private void loadLikes() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/article/user/like/" + articleId, UserBean.class, page, pageSize);
        RequestManager.getInstance().request(null, 3, request, this, true, false);
    }

    /**
     * 适配器
     */
    private LikeUserAdapter adapter;

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.title_bar_back_iv})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        BaseListBean baseListBean = response.get();
        List list = baseListBean.getObj();
        // The adapter is created on the first successful reply only, so a first request that fails
        // leaves the list without an adapter, and onFailed then does nothing.
        if (adapter == null) {
            adapter = new LikeUserAdapter(list);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new LoadMoreView()); // 设置上拉加载的自定义样式
            adapter.setEnableLoadMore(true); // 允许上拉加载
            adapter.setOnItemClickListener(itemClickListener); // 注册条目点击事件
            adapter.setOnLoadMoreListener(loadMoreListener, rvList); // 注册上拉加载的事件
        } else {
            // Page 1 replaces the rows; any later page is appended to them.
            switch (page) {
                case 1:
                    adapter.setNewData(list);
                    break;
                default:
                    adapter.addData(list);
                    break;
            }
        }
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        if (adapter != null) {
            // Undoes the increment made by the load-more listener so the retry asks for the same
            // page; page never drops below 1 here.
            if (page > 1) {
                page--;
            }
            adapter.loadMoreFail();
        }
    }

    /**
     * 条目点击事件的监听器
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserBean userBean = (UserBean) adapter.getItem(position);
            Intent intent = new Intent(mContext, UserZoneActivity.class);
            intent.putExtra("userId", userBean.getId());
            startActivity(intent);

        }
    };

    /**
     * 上拉加载的监听器
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // page is raised before the request and lowered again in onFailed if the request
            // fails.
            page++;
            loadLikes();
        }
    };
}
