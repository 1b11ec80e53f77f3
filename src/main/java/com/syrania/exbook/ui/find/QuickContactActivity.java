/*
 * Lists the users returned by a paged POST request, with a search button in the list header that
 * opens SearchFriendActivity. initData starts the first page. getResponseForHttp parses each
 * reply, and showUsers appends it to userList and tells the list whether more pages exist.
 * Scrolling to the end raises pageIndex and fetches again, while the footer's retry fetches the
 * same page again.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.UserAdapter2;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserListBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.SearchFriendActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.LoadMoreListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:我的校友
 */
public class QuickContactActivity extends BaseActivity {

    private LoadMoreListView listView;
    private Button searchButton;
    private UserAdapter2 userAdapter;
    private List<UserBean> userList;
    /**
     * Page number sent with each request; it starts at 1 and only onLoadMore raises it.
     */
    int pageIndex = 1;
    /**
     * Page size; a reply shorter than this means the last page has been reached.
     */
    int pageSize = 10;

    @Override
    public int getContentId() {
        return R.layout.activity_quick_contact;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected boolean setIsTitleBar() {
        // Sets the inherited isSearchIcon flag as a side effect of choosing a title bar.
        this.isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        listView = (LoadMoreListView) findViewById(R.id.lv_list_view);
        View itemView = View.inflate(mContext, R.layout.item_user_search_btn, null);
        // searchButton lives inside this header view, so it can be looked up only after the header
        // is inflated.
        listView.addHeaderView(itemView);
        searchButton = (Button) findViewId(R.id.search_btn);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected void initData() {
        mTitleNameTv.setText("我的校友");
        userList = new ArrayList<>();
        loadUsers();
    }

    private void loadUsers() {
        String url = "https://api.sample-app.example/stp/user/college";
        getHttpData(HttpDealUtils.getToken(), HttpDealUtils.buildPageParams(pageIndex, pageSize),
                HttpRequest.HttpMethod.POST, url);
    }

    @Override
    protected void getResponseForHttp(int statusCode, String msg) {
        if (statusCode == 200) {
            TestLogger.verbose("获取用户列表成功:" + msg);
            UserListBean bean = JsonUtil.fromJson(msg, UserListBean.class);
            // A reply can carry HTTP 200 and still fail; only status 0 counts as data.
            if (bean.getStatus() == 0) {
                showUsers(bean.getObj());
            } else {
                // The footer offers a retry, which onRefresh answers with the same pageIndex.
                listView.loadFailed();
            }
        } else {
            TestLogger.verbose("获取用户列表失败:" + msg);
            listView.loadFailed();
        }
    }

    private void showUsers(List<UserBean> users) {
        // With pageSize 10, a page of 7 users marks the list as ended, while a page of exactly 10
        // leaves loading on, even if the next page then comes back empty.
        if (users.size() < pageSize) {
            listView.setNoMoreData();
        } else {
            listView.loadComplete();
        }
        // Pages build up in userList; the adapter is created on the first successful reply and is
        // handed the whole list after that.
        userList.addAll(users);
        if (userAdapter == null) {
            userAdapter = new UserAdapter2(mContext, userList);
            listView.setAdapter(userAdapter);
        } else {
            userAdapter.setItems(userList);
        }
    }

    @Override
    protected void initListener() {
        listView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onRefresh(LoadMoreListView loadMoreListView) {
                loadUsers();
            }

            @Override
            public void onLoadMore(LoadMoreListView loadMoreListView) {
                // The index is advanced before the request is sent.
                pageIndex++;
                loadUsers();
            }

            @Override
            public void onScrollStateChanged(LoadMoreListView view, int scrollState) {

            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchFriendActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }
}
