package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LeftMenuAdapter;
import com.syrania.exbook.adapter.ZoneAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.ZoneInfoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.request.SocialRequest;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 用户空间: 头部资料、关注、私信和他发表的文章。看自己的空间时显示菜单(草稿、评论、赞、收藏、认证)
 */
@SuppressWarnings("ALL")
public class UserZoneActivity extends BaseActivity implements HttpCallback {

    ImageView ivUserBg;
    View vBg;
    ImageView ivHead;
    TextView tvNickName;
    ImageView ivSex;
    ImageView tvVip;
    TextView tvFollow;
    TextView tvSign;
    TextView tvSend;
    TextView rtNoData;

    private RecyclerView rvList;
    private ZoneAdapter adapter;

    /**
     * Taken from the "userId" extra, 0 if missing; used for the header path, the list owner and
     * follow requests.
     */
    private int userId;
    private boolean isMine;
    /**
     * Null until the what-0 request succeeds; send and the certification menu item both check for
     * that.
     */
    private ZoneInfoBean zoneInfo;
    /**
     * 是否已关注, 由文章里作者空间的focusStatus得知
     */
    private boolean followed = false;

    /**
     * 1-based page number. pageSize also decides when paging ends.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public int getContentId() {
        return R.layout.activity_user_zone;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        rvList = findViewId(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        userId = getIntent().getIntExtra("userId", 0);
        isMine = userId == DbHelper.getLastUser(this).getId();
        if (isMine) {
            tvFollow.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            showMenu();
        }
        BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/zone/user/" + userId, ZoneInfoBean.class);
        // Sends the header request as what 0, with this activity as the callback.
        RequestManager.getInstance().request(this, 0, request, this, true, true);
        // The article list is requested at once instead of waiting for the header.
        loadArticles();
    }

    private void loadArticles() {
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/article/list", RequestMethod.POST, CircleBean.class);
        JSONObject body = new JSONObject();
        try {
            // Example body for the first page: {"pageNo":1,"pageSize":10,"owner":userId}.
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
            body.put("owner", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(body);
        RequestManager.getInstance().request(this, 1, request, this, true, false);
    }

    @Override
    protected void initListener() {
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已关注时是取消关注, SocialRequest 会先确认
                SocialRequest.getInstance(UserZoneActivity.this).toggleAttention(userId, !followed, followCallback, UserZoneActivity.this);
            }
        });
    }

    /**
     * 自己空间的菜单, 顺序与 LeftMenuAdapter 的图标一致
     */
    private void showMenu() {
        RecyclerView rvMenu = findViewId(R.id.rv_menu);
        rvMenu.setVisibility(View.VISIBLE);
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        // Positions map by index: 0 drafts, 1 received comments (type 1), 2 received likes (type
        // 2), 3 favourites; any other position opens certification.
        LeftMenuAdapter menuAdapter = new LeftMenuAdapter(Arrays.asList("草稿箱", "收到的评论", "收到的赞", "我的收藏", "大V认证"));
        rvMenu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(mContext, MyListActivity.class).putExtra("type", MyListActivity.TYPE_DRAFT);
                        break;
                    case 1:
                        intent = new Intent(mContext, MyCommentActivity.class).putExtra("type", 1);
                        break;
                    case 2:
                        intent = new Intent(mContext, MyCommentActivity.class).putExtra("type", 2);
                        break;
                    case 3:
                        intent = new Intent(mContext, MyListActivity.class).putExtra("type", MyListActivity.TYPE_FAVORITE);
                        break;
                    default:
                        intent = new Intent(mContext, VipAuthActivity.class)
                                .putExtra("isVip", zoneInfo != null && zoneInfo.getAuth() == 1);
                        break;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                // The raw HttpCallback gives an untyped response, so the body is cast by request
                // id.
                zoneInfo = (ZoneInfoBean) ((BaseBean) response.get()).getObj();
                showZone(zoneInfo.getOwner());
                break;
            case 1:
                showArticles(((BaseListBean<CircleBean>) response.get()).getObj());
                break;
        }
    }

    private void showZone(UserBean owner) {
        // The zone's recommendPic wins over the owner's background; if both are empty the
        // background view is left unchanged.
        String bg = TextUtils.isEmpty(zoneInfo.getRecommendPic()) ? owner.getBackground() : zoneInfo.getRecommendPic();
        if (!TextUtils.isEmpty(bg)) {
            ImageLoader2.loadImage(this, bg, ivUserBg);
        }
        ImageLoader2.loadImage(this, owner.getImg(), ivHead);
        tvNickName.setText(owner.getNickname());
        UiHelper.setGenderIcon(ivSex, owner.getSex());
        tvVip.setVisibility(zoneInfo.getAuth() == 1 ? View.VISIBLE : View.GONE);
        tvSign.setText(owner.getSign());
    }

    private void showArticles(List<CircleBean> list) {
        // Only page 1 decides the empty-state view and the follow state, so later pages cannot
        // change them.
        if (pageNo == 1) {
            rtNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            if (!list.isEmpty() && !isMine) {
                CircleBean.ZoneBean zone = list.get(0).getZone();
                // Followed only when the first article's zone reports focusStatus 1; a missing
                // zone means not followed.
                setFollowed(zone != null && zone.getFocusStatus() == 1);
                // A non-empty sign from the article zone overwrites the one shown from the header.
                if (zone != null && !TextUtils.isEmpty(zone.getSign())) {
                    tvSign.setText(zone.getSign());
                }
            }
        }
        // The adapter is built on the first list response, whatever the page. After that, page 1
        // replaces the data and later pages append.
        if (adapter == null) {
            adapter = new ZoneAdapter(list, false);
            rvList.setAdapter(adapter);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Incremented before the request; onFailed undoes it so a retry asks for the
                    // same page.
                    pageNo++;
                    loadArticles();
                }
            }, rvList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    Intent intent = new Intent(mContext, ArticleActivity.class);
                    intent.putExtra("id", ((CircleBean) baseAdapter.getItem(position)).getId());
                    startActivity(intent);
                }
            });
        } else if (pageNo == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // A short page ends paging; for example, 7 items with pageSize 10 stops further load-more.
        if (list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void setFollowed(boolean followed) {
        this.followed = followed;
        tvFollow.setText(followed ? "已关注" : "+关注");
    }

    @Override
    public void onFailed(int what, Response response) {
        // Only article-list failures are handled here; a header failure leaves zoneInfo null.
        if (what == 1 && adapter != null) {
            if (pageNo > 1) {
                pageNo--;
            }
            adapter.loadMoreFail();
        }
    }

    /**
     * 关注(what 1)、取消关注(what 2)的回调
     */
    HttpCallback<BaseBean> followCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            ToastUtils2.show(what == 1 ? "关注成功" : "取消成功");
            // what 1 marks a follow and what 2 an unfollow, so followed becomes true only for 1.
            setFollowed(what == 1);
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
        }
    };

    /**
     * 私信: 和兄弟页面一样带上对方的用户名、昵称和UserBean打开聊天
     */
    public void send(View view) {
        // The owner data comes from the header, so messaging waits until what 0 has succeeded.
        if (zoneInfo == null) {
            ToastUtils2.showToast("网络出错,请返回重试");
            return;
        }
        UserBean user = zoneInfo.getOwner();
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("uname", user.getUname());
        intent.putExtra("nickName", user.getNickname());
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
