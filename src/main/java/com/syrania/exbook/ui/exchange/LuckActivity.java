/*
 * Shows a paged list of matched users and a detail card for the selected one, loaded by POST from
 * the server. initData requests page 1; the response handler either shows the empty layout or
 * appends the page to luckMsgs and hands it to the list adapter. The first entry of page 1 fills
 * the card, a list tap fills it with the tapped entry, and the menu icon opens a chat with whoever
 * is selected. page is shared by load-more, retry and pull-to-refresh, each of which changes or
 * keeps it before calling loadLuckData.
 */
package com.syrania.exbook.ui.exchange;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.SelectableAdapter;
import com.syrania.exbook.bean.LuckBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.LoadMoreListView;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 姻缘
 */
public class LuckActivity extends BaseActivity {

    private LoadMoreListView listView;

    private SelectableAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    private RoundImageView headImage;

    private TextView nickNameTv;

    private ImageView sexIv;

    private TextView schoolTv;

    private TextView descTv;

    private AutnStatusView statusView;

    private ImageView menuIv;

    private ImageView bgImage;

    private RelativeLayout emptyLayout;

    /**
     * Every entry loaded since the last page-1 response, in page order; the adapter is given this
     * same list.
     */
    private List<LuckBean.LuckMsg> luckMsgs;

    /**
     * Index into luckMsgs of the selected entry, reset to 0 whenever page 1 reloads; startChat
     * reads it.
     */
    private int currentPosition;

    /**
     * 1-based page number sent with the next request.
     */
    int page = 1;

    /**
     * A response shorter than this marks the list as having no more pages.
     */
    int pageSize = 10;

    @Override
    public int getContentId() {
        return R.layout.activity_luck;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        LinearLayout llyBar = (LinearLayout) findViewById(R.id.lly_bar);
        TextView title = (TextView) findViewById(R.id.tv_tran_title);
        emptyLayout = (RelativeLayout) findViewById(R.id.rly_luck_not);
        schoolTv = (TextView) findViewById(R.id.tv_school);
        descTv = (TextView) findViewById(R.id.tv_luck_desc);
        bgImage = (ImageView) findViewById(R.id.iv_luck_bg);
        title.setText("缘分");
        // Pads the bar by the status bar height because this screen asks for a transparent status
        // bar with no reserved height.
        llyBar.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        menuIv = (ImageView) findViewById(R.id.iv_menu);
        menuIv.setPadding(ToastUtils2.dp2px(8), ToastUtils2.dp2px(8), ToastUtils2.dp2px(8), ToastUtils2.dp2px(8));
        menuIv.setImageResource(R.drawable.sixin);
        listView = (LoadMoreListView) findViewId(R.id.rlv_luck);
        refreshLayout = (SwipeRefreshLayout) findViewId(R.id.swipe_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);


        headImage = (RoundImageView) findViewById(R.id.riv_user_head);
        nickNameTv = (TextView) findViewById(R.id.tv_user_nick_name);
        sexIv = (ImageView) findViewById(R.id.iv_sex);
        statusView = (AutnStatusView) findViewById(R.id.asu_status);

    }

    @Override
    protected void initData() {
        luckMsgs = new ArrayList<>();
        loadLuckData();

    }

    /**
     * Sends the current page and page size with the token; an exception while building the request
     * is only printed, so no response arrives and the spinner is not stopped here.
     */
    private void loadLuckData() {
        String url = "https://app.bookswap.example/stp/message/karma";
        try {
            getHttpData(HttpDealUtils.getToken(), HttpDealUtils.buildPageParams(page, pageSize),
                    HttpRequest.HttpMethod.POST, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void getResponseForHttp(int statusCode, String s) {

        // Anything other than HTTP 200 stops the refresh spinner and shows the list's failure
        // state, from which onRetry reloads the same page.
        if (statusCode == 200) {
            TestLogger.verbose("获取缘分消息成功" + s);
            LuckBean luckBean = JsonUtil.fromJson(s, LuckBean.class);

            // A status of 0 means success; other values mark the load as failed and leave the
            // shown entries unchanged.
            if (luckBean.getStatus() == 0) {
                List<LuckBean.LuckMsg> list = luckBean.getObj();
                // The empty screen appears only when page 1 returns nothing; an empty or null
                // later page reaches showLuckList as an empty list, which ends paging. Example:
                // page 3 returning null adds nothing and calls setNoMore.
                if ((list != null && list.size() != 0) || page != 1) {
                    showLuckList(list != null ? list : new ArrayList<LuckBean.LuckMsg>());
                } else {
                    // Hides the chat entry because no one is selectable, and clears the list so
                    // earlier entries disappear after a refresh.
                    menuIv.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    luckMsgs.clear();
                    currentPosition = 0;
                    if (adapter != null) {
                        adapter.updateData(luckMsgs);
                    }
                    refreshLayout.setRefreshing(false);
                    // Returns early because the refresh spinner was already stopped on this path.
                    return;
                }
            } else {
                listView.loadFailed();
            }

            refreshLayout.setRefreshing(false);
        } else {
            TestLogger.verbose("获取缘分消息失败" + s);
            refreshLayout.setRefreshing(false);
            listView.loadFailed();
        }

    }

    /**
     * On page 1 shows the first entry and replaces the stored entries; later pages are appended.
     * Example with pageSize 10: page 1 with 10 entries calls loadComplete so more can load, page 2
     * with 4 entries calls setNoMore and luckMsgs then holds 14.
     */
    private void showLuckList(List<LuckBean.LuckMsg> luckList) {

        if (page == 1) {
            // The response handler only reaches this with page 1 when the list is non-empty, so
            // index 0 exists.
            showUserInfo(luckList.get(0));
        }

        if (luckList.size() < pageSize) {
            listView.setNoMore();
        } else {
            listView.loadComplete();
        }

        if (page == 1) {
            luckMsgs.clear();
            currentPosition = 0;
        }
        luckMsgs.addAll(luckList);
        // The adapter is created on the first call and refreshed with the same list afterwards.
        if (adapter == null) {
            adapter = new SelectableAdapter(mContext, luckMsgs, 0);
            listView.setAdapter(adapter);
        } else {
            adapter.updateData(luckMsgs);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into luckMsgs and becomes the target
                // of the chat button.
                currentPosition = position;
                LuckBean.LuckMsg luckMsg = luckMsgs.get(position);
                adapter.selectItem(position);
                showUserInfo(luckMsg);

            }
        });


        // Load-more advances page before the request; after a failure page keeps that number, so
        // onRetry requests the same page again.
        listView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView listView) {
                page += 1;
                loadLuckData();
            }

            @Override
            public void onRetry(LoadMoreListView listView) {
                loadLuckData();
            }

            @Override
            public void onStateChanged(LoadMoreListView listView, int position) {

            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to page 1 and resets the list's load state, so the response
                // replaces all entries.
                page = 1;
                listView.reset();
                loadLuckData();
            }
        });


    }

    /**
     * Fills the card from one entry: background and round head images, nickname, sex icon, status,
     * a school line joined with " | ", and the description.
     */
    private void showUserInfo(LuckBean.LuckMsg luckMsg) {
        Glide.with(getApplicationContext()).load(luckMsg.getBackground())
                .placeholder(R.color.gray_normal)
                .error(R.drawable.user_bg)
                .crossFade()
                .into(bgImage);
        HttpDealUtils.loadRoundImage(headImage, luckMsg.getImg());
        nickNameTv.setText(luckMsg.getNickName());
        // Any value other than the literal for female, including null, shows the male icon.
        if ("女".equals(luckMsg.getSex())) {
            sexIv.setImageResource(R.drawable.nv);
        } else {
            sexIv.setImageResource(R.drawable.nan);
        }

        statusView.setStatus(luckMsg.getStatus());
        schoolTv.setText(luckMsg.getSchool() + " | " + luckMsg.getCollege() + " | " + luckMsg.getClasses());
        descTv.setText(luckMsg.getContent());
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    private void startChat() {
        // Does nothing before any entry is loaded or after an empty page 1.
        if (luckMsgs == null || luckMsgs.size() == 0) {
            return;
        }

        // Passes the selected user's uname and nickName as extras to ChatActivity.
        LuckBean.LuckMsg luckMsg = luckMsgs.get(currentPosition);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("uname", luckMsg.getUname());
        intent.putExtra("nickName", luckMsg.getNickName());
        startActivity(intent);
    }
}
