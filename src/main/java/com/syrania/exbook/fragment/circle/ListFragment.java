/*
 * Shows one of four paged lists, picked by the integer "type" argument: followed users, fans,
 * received comments or received likes. loadData sends fragmentType to one loader, and each loader
 * requests page pageIndex of pageSize items. Every loader reports to listCallback, which passes
 * the items to showList. showList builds the adapter on the first response, then replaces the data
 * for page 1 or appends it for later pages. pageIndex is shared state: pull-to-refresh, a follow
 * or unfollow success, a comment delete and event 204 set it back to 1, load-more raises it, and a
 * failed load lowers it. initListeners needs the views that initViews binds.
 */
package com.syrania.exbook.fragment.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.FansListAdapter;
import com.syrania.exbook.adapter.MyCommnetArtAdapter;
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.FansBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.request.SocialRequest;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 圈子列表：关注、粉丝、我的评论、我的点赞
 */
public class ListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, HttpCallback<BaseBean> {
    /**
     * Pages start at 1; pull-to-refresh and every reload set it back to 1, load-more increments
     * it, and a failed load-more takes it back.
     */
    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    //圈子-关注
    public static final int TYPE_FOCUS = 0;
    //圈子-粉丝
    public static final int TYPE_FANS = 1;
    //圈子-我的评论
    public static final int TYPE_COMMENT = 2;
    //圈子-我的点赞
    public static final int TYPE_LIKE = 3;
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView; unbinding sets rvCircle
     * and srlRefresh back to null.
     */
    Unbinder unbinder;
    /**
     * Holds one of the TYPE_ constants, read in initData. Any other value, such as the default -1
     * when the argument is missing, makes loadData, showList and the item click choose nothing.
     */
    private int fragmentType;
    /**
     * Stays null until the first successful list response. After that it is kept and reused, so
     * later pages go to the same adapter instead of a new one.
     */
    private BaseQuickAdapter adapter;
    private EventBus eventBus;
    /**
     * Each loader reads this at request time, so callers set it before calling loadData.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-list threshold in showList: a page shorter than this stops load-more.
     */
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    protected void initViews() {
        eventBus = EventBus.getDefault();
        // Registration lasts until onDestroy, so events can arrive after onDestroyView. The null
        // check on srlRefresh in listCallback covers a response that lands after that.
        eventBus.register(this);
        // Must come before any use of rvCircle or srlRefresh, which stay null until bound.
        unbinder = ButterKnife.bind(this, rootView);
        rvCircle.setHasFixedSize(true);
        rvCircle.setLayoutManager(new LinearLayoutManager(activity));
        srlRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    @Override
    public void initData() {
        //获取当前Fragment界面是关注、粉丝、评论还是点赞列表
        fragmentType = getArguments().getInt("type", -1);
        //请求数据
        loadData();
    }

    private void loadFans() {
        // Fans and focus both parse items as FansBean. Every list request uses what 0 and
        // listCallback.
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/zone/my/fans", FansBean.class, pageIndex, pageSize);
        RequestManager.getInstance().request(getActivity(), 0, request, listCallback, true, true);
    }

    @Override
    protected void initListeners() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes the request ask for page 1 and makes showList replace the
                // data instead of appending it.
                pageIndex = 1;
                loadData();
            }
        });
    }

    public void loadData() {
        switch (fragmentType) {
            case TYPE_FOCUS:
                loadFocus();
                break;
            case TYPE_FANS:
                loadFans();
                break;
            case TYPE_COMMENT:
                loadCommentInbox();
                break;
            case TYPE_LIKE:
                loadLikeInbox();
                break;
        }
    }

    private void loadFocus() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/zone/my/focus", FansBean.class, pageIndex, pageSize);
        RequestManager.getInstance().request(getActivity(), 0, request, listCallback, true, false);
    }

    private void loadLikeInbox() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/zone/like/inbox", ArticleCommentBean.class, pageIndex, pageSize);
        RequestManager.getInstance().request(getActivity(), 0, request, listCallback, true, true);
    }

    private void loadCommentInbox() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/article/comment/inbox", ArticleCommentBean.class, pageIndex, pageSize);
        RequestManager.getInstance().request(getActivity(), 0, request, listCallback, true, true);
    }

    /**
     * Shared by all four loaders, so one callback handles every list type.
     */
    HttpCallback listCallback = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            // A null srlRefresh means the view was unbound, so the response is dropped before any
            // view is touched.
            if (srlRefresh == null) {
                return;
            }
            srlRefresh.setRefreshing(false);
            BaseListBean baseListBean = response.get();
            //获取出列表数据
            List list = baseListBean.getObj();
            showList(list);
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {
            if (srlRefresh != null) {
                srlRefresh.setRefreshing(false);
            }
            // Undoes the increment from onLoadMoreRequested, so the next load-more asks for the
            // same page again. For example, a failed request for page 3 puts pageIndex back to 2,
            // and the retry asks for 3. Page 1 is never lowered.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is what listCallback checks.
        unbinder.unbind();
    }

    private void showList(List list) {
        // On the first result the adapter is built with this list as its initial data. The
        // listeners and load-more settings below are set only once, because the adapter is reused
        // afterwards.
        if (adapter == null) {
            switch (fragmentType) {
                case TYPE_FOCUS:
                    // Focus and fans share FansListAdapter and differ only in the second argument.
                    // Comment and like lists share MyCommnetArtAdapter. Only the comment list gets
                    // long-press delete.
                    adapter = new FansListAdapter(list, 1);
                    break;
                case TYPE_FANS:
                    adapter = new FansListAdapter(list, 2);
                    break;
                case TYPE_COMMENT:
                    adapter = new MyCommnetArtAdapter(list, 0);
                    adapter.setOnItemLongClickListener(commentLongClickListener);
                    break;
                case TYPE_LIKE:
                    adapter = new MyCommnetArtAdapter(list, 1);
                    break;
            }
            rvCircle.setAdapter(adapter);
            adapter.setOnItemChildClickListener(childClickListener);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setLoadMoreView(new SimpleLoadMoreView());
            // Connects scrolling to the end of rvCircle with onLoadMoreRequested on this fragment.
            adapter.setOnLoadMoreListener(this, rvCircle);
            adapter.setEnableLoadMore(true);
        } else {
            // Page 1 comes from a refresh or reload and replaces the items; any later page is
            // appended.
            if (pageIndex == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // A short page marks the end of the list. With pageSize 10, a page of 7 items calls
        // loadMoreEnd. A page of exactly 10 calls loadMoreComplete, so another load-more can
        // follow, and an empty page after that ends the list.
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    BaseQuickAdapter.OnItemLongClickListener commentLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // This listener is attached only to the comment list, so its items are
            // ArticleCommentBean.
            final ArticleCommentBean comment = (ArticleCommentBean) baseQuickAdapter.getItem(i);
            new CustomAlertDialog.Builder(activity).setTitle("提示").setMessage("是否删除该条评论").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming sends the delete. Its result arrives in this fragment's own
                    // onSucceed with what 0.
                    deleteComment(comment.getId());
                }
            }).setNegativeButton("取消", null).create().show();
            // Returning true consumes the long press.
            return true;
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            Intent intent = null;
            // Focus and fans items open the user zone by userId. Comment and like items open the
            // article by articleId.
            switch (fragmentType) {
                case TYPE_FOCUS:
                case TYPE_FANS:
                    //跳转到个人主页
                    FansBean fansBean = (FansBean) baseQuickAdapter.getItem(i);
                    intent = new Intent(activity, UserZoneActivity.class);
                    intent.putExtra("userId", fansBean.getUserId());
                    startActivity(intent);
                    break;
                case TYPE_COMMENT:
                case TYPE_LIKE:
                    ArticleCommentBean commentBean = (ArticleCommentBean) baseQuickAdapter.getItem(i);
                    intent = new Intent(activity, ArticleActivity.class);
                    intent.putExtra("id", commentBean.getArticleId());
                    startActivity(intent);
                    break;
            }
        }
    };

    BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // The item is read as FansBean, to match the focus and fans lists.
            FansBean bean = (FansBean) baseQuickAdapter.getItem(i);
            //点击之后执行关注和取关操作
            switch (view.getId()) {
                case R.id.tv_follow:
                    TestLogger.debug("1");
                    // The view's tag decides the direction: "cancel" unfollows (false) and
                    // "follow" follows (true). Any other tag does nothing. Both results go to
                    // followCallback.
                    String tag = (String) view.getTag();
                    if ("cancel".equals(tag)) {
                        TestLogger.debug("2");
                        SocialRequest.getInstance(getActivity()).toggleAttention(bean.getZone().getId(), false, followCallback, getActivity());
                    } else if ("follow".equals(tag)) {
                        TestLogger.debug("3");
                        SocialRequest.getInstance(getActivity()).toggleAttention(bean.getZone().getId(), true, followCallback, getActivity());
                    }
                    break;
                // The edit icon only logs.
                case R.id.iv_edit:
                    TestLogger.debug("4");
                    break;
            }
        }
    };

    /**
     * 关注、取关的回调
     */
    HttpCallback<BaseBean> followCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            // what 1 shows the follow toast and posts ArticleEvent 202, what 2 shows the unfollow
            // toast; every success then reloads from page 1.
            switch (what) {
                case 1:
                    ToastUtils2.show("关注成功");
                    EventBus.getDefault().post(new ArticleEvent(202));
                    break;
                case 2:
                    ToastUtils2.show("取消成功");
                    break;
            }
            //刷新界面
            pageIndex = 1;
            loadData();
        }

        // A failed follow or unfollow leaves the list as it is.
        @Override
        public void onFailed(int what, Response<BaseBean> response) {
        }
    };

    @Override
    public void onLoadMoreRequested() {
        // Raised before loading. listCallback.onFailed lowers it again if the request fails.
        pageIndex++;
        TestLogger.debug("加载更多:" + pageIndex);
        loadData();
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        switch (what) {
            case 0:
                //删除成功
                ToastUtils2.show("删除成功");
                pageIndex = 1;
                loadData();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {
    }

    private void deleteComment(int commentId) {
        // Puts the comment id at the end of the path and uses the DELETE method; for example, id
        // 42 goes to .../article/comment/42.
        BeanRequest request = new BeanRequest("https://app.reading.example/stp/article/comment/" + commentId, RequestMethod.DELETE, null);
        RequestManager.getInstance().request(activity, 0, request, ListFragment.this, false, true);
    }


    //收到事件后刷新关注列表
    public void onEventMainThread(ArticleEvent event) {
        // Only event 204 is handled, and it reloads only the focus list from page 1. Other event
        // types and other list types are ignored.
        switch (event.type) {
            case 204:
                if (fragmentType == TYPE_FOCUS) {
                    pageIndex = 1;
                    loadData();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        eventBus.unregister(this);
    }
}
