/*
 * Screen that lists friend-request messages in a pull-to-refresh list, page by page, with overlays
 * for loading, empty and failed states. initData and pull or EventBus triggers call
 * loadFriendMessages. It posts the current page, and getResponseForHttp parses the reply and
 * passes the items to showMessages. That method appends them to the shared msgs list and picks the
 * pull modes. The title bar's search action swaps in a SearchFriendFragment. The searching flag
 * decides whether back removes that fragment or closes the screen.
 */
package com.syrania.exbook.ui.exchange;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LayoutListAdapter;
import com.syrania.exbook.bean.GetMsgBean;
import com.syrania.exbook.bean.GetMsgBean.MsgBean;
import com.syrania.exbook.bean.MsgTypeEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.fragment.SearchFriendFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友界面
 * 
 */
public class AddFriendActivity extends BaseActivity {

	/**
	 * Values accepted by showState. Each one selects which of the three overlay layouts is
	 * visible.
	 */
	public static final int STATE_EMPTY = 0x00;
	public static final int STATE_FAILED = 0x01;
	public static final int STATE_LOADING = 0x02;
	public static final int STATE_CONTENT = 0x03;

	private PullToRefreshListView msgList;
	private List<MsgBean> msgs;
	private LayoutListAdapter<MsgBean> adapter;
	private FragmentTransaction transaction;
	private SearchFriendFragment searchFragment;

	private LinearLayout failLayout;
	private LinearLayout emptyLayout;
	private LinearLayout progressLayout;

	/**
	 * Page numbers start at 1. Page 1 is what the refresh paths reset to.
	 */
	private int pageNo = 1;
	/**
	 * Sent as pageSize in each request. The literal 16 in showMessages mirrors this value.
	 */
	private int pageSize = 16;

    /**
     * Read by backOnClick and onKeyDown. When true, back removes the search fragment instead of
     * finishing the activity.
     */
    public boolean searching =false;

	@Override
	public int getContentId() {
		// The guard stops a second register call if getContentId runs again. onDestroy removes the
		// registration.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		return R.layout.activity_friend_add;
	}

	@Override
	public View getContentView() {
		return null;
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Posts a MsgTypeEvent with -1 every time the screen starts or returns to the foreground.
        EventBus.getDefault().post(new MsgTypeEvent(-1));

    }

    @Override
	protected boolean setIsTitleBar() {
		// Sets the inherited isSearchIcon flag before the title bar is built, so the bar shows its
		// right-hand action, later relabelled "添加".
		isSearchIcon = true;
		return true;
	}

	@Override
	protected void initView() {
		msgs = new ArrayList<MsgBean>();
		searchFragment = new SearchFriendFragment();
		searchFragment.setMode(1);
		mTitleNameTv.setText("好友请求");
		msgList = (PullToRefreshListView) findViewId(R.id.lv_add_user_msg);
		mBarSearchTv.setText("添加");

	}

	@Override
	protected void initData() {
		// The loading overlay stays until a response switches it to content, empty or failed.
		showState(STATE_LOADING);
		loadFriendMessages();
	}

	@Override
	protected void initListener() {
		msgList.setOnRefreshListener(refreshListener);
        msgList.setOnItemClickListener(itemClickListener);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting the page and clearing the list first means the reloaded page 1 replaces
            // the old items instead of being appended after them.
            pageNo = 1;
            msgs.clear();
            loadFriendMessages();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Moves to the next page. A failed response moves pageNo back so the next pull-up asks
            // for the same page again.
            pageNo++;
            loadFriendMessages();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    private void loadFriendMessages() {
		// The request body is {"pageNo":n,"pageSize":16}. put only throws for invalid numbers, so
		// the catch is not reached with these ints.
		JSONObject object = new JSONObject();
		try {
			object.put("pageNo", pageNo);
			object.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getHttpData(HttpDealUtils.getToken(), object.toString(), HttpRequest.HttpMethod.POST, "https://app.company.example/stp/message/list");

	}

	@Override
	protected void getResponseForHttp(int flag, String data) {
        // Only flag 200 counts as a success. Inside it, only status 0 updates the list. Any other
        // status leaves the current overlay unchanged.
        if (flag == 200) {
            TestLogger.verbose("获取好友消息列表成功:" + data);
            // Ends the pull animation in both branches, so the list accepts the next pull.
            msgList.onRefreshComplete();
            GetMsgBean getMsgBean = JsonUtil.fromJson(data, GetMsgBean.class);
            if (getMsgBean.getStatus() == 0) {
                showMessages(getMsgBean.getObj());
			}
        }else {
            msgList.onRefreshComplete();
            // Page 1 is never decremented, so a failed first load retries page 1.
            if (pageNo > 1) {
                pageNo--;
            }
            TestLogger.verbose("获取好友消息列表失败:" + data);
			showState(STATE_FAILED);
		}
	}

	private void showMessages(List<MsgBean> msgs) {
        // A first page shorter than a full page means nothing follows, so only pull-down stays
        // enabled. For example, 10 items on page 1 give PULL_FROM_START, while 16 items, or any
        // later page, give BOTH.
        if (pageNo == 1 && msgs.size() < 16) {
            msgList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else {
            msgList.setMode(PullToRefreshBase.Mode.BOTH);
		}
        // The empty overlay appears only for an empty first page. An empty later page appends
        // nothing and shows content.
        if (msgs.size() == 0 && pageNo ==1) {
            showState(STATE_EMPTY);
		}else {
		// Appends to the field list, not the parameter that shadows it, so pages accumulate across
		// loads.
		this.msgs.addAll(msgs);
			// The adapter is created once on the first non-empty page. Later pages hand it the
			// same accumulated list again.
			if (adapter ==null) {
				adapter = new LayoutListAdapter<MsgBean>(mContext, this.msgs);
				msgList.setAdapter(adapter);
			}else {
				adapter.setItems(this.msgs);
			}
			showState(STATE_CONTENT);
		}
	}

	@Override
	protected void searchOnClick(View v) {
		mTitleNameTv.setText("添加好友");
		mBarSearchTv.setVisibility(View.GONE);
		showSearchFragment();
	}

	private void showSearchFragment() {
		// Adds the fragment only when it is not already attached, so repeated taps do not add it
		// twice.
		transaction = getSupportFragmentManager().beginTransaction();
		if (!searchFragment.isAdded()) {
			transaction.add(R.id.lly_content, searchFragment);
			transaction.commit();
		}

	}

	@Override
	protected void backOnClick(View v) {
		if (searching){
			getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
			mBarSearchTv.setVisibility(View.VISIBLE);
			mTitleNameTv.setText("好友请求");
		}else {
			finish();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when repeat count is 0 means holding back triggers once. Returning true
        // consumes the key, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (searching){
				getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
				mBarSearchTv.setVisibility(View.VISIBLE);
				mTitleNameTv.setText("好友请求");
			}else {
				finish();
			}
			return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	private void showState(int state) {
		// The overlay views are looked up again on each call, so showState works even before any
		// earlier lookup.
		emptyLayout = (LinearLayout) findViewId(R.id.lly_is_empty);
		failLayout = (LinearLayout) findViewId(R.id.lly_faile_load);
		progressLayout = (LinearLayout) findViewId(R.id.lly_progress_bar);
		switch (state) {
			// 数据为空页面
			case STATE_EMPTY:
				failLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				break;

			// 加载失败页面
			case STATE_FAILED:
				failLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				break;
			// 加载中页面
			case STATE_LOADING:
				failLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				break;
			// 加载正常页面
			case STATE_CONTENT:
				// Hiding all three overlays leaves the list underneath visible.
				failLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				break;

			default:
				break;
		}

	}

    public void onEventMainThread(com.syrania.exbook.bean.MyEvent event) {
        // Event type 203 reloads from page 1, the same way a pull-down does.
        if (event.type == 203){

            pageNo = 1;
            msgs.clear();
            loadFriendMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
