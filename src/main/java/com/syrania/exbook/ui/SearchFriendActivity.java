/*
 * Search screen with two modes chosen by the intent extra "type": 0 filters friends loaded from
 * the local database and 1 queries the server. Every text change runs the search for the current
 * mode. Local filtering updates a UserAdapter right away, while server searching posts a request
 * whose JSON reply reaches getResponseForHttp and fills a UserAdapter2. The search button simply
 * closes the screen.
 */
package com.syrania.exbook.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.UserAdapter;
import com.syrania.exbook.adapter.UserAdapter2;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserListBean;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录: 添加好友/ 查询用户(本地好友+平台用户)
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {
	private EditText keywordEditText;
	private TextView searchButton;
    private TextView noResultView;
	private ListView resultListView;
	/**
	 * allUsers is loaded once, in initData, and only in mode 0; matchedUsers holds the latest
	 * local filter result.
	 */
	private List<UserBean> allUsers,matchedUsers;
	private UserAdapter userAdapter;
    private UserAdapter2 listAdapter;
    private int searchType;//0:好友(本地)  1: 平台(网络)

    /**
     * Users from the most recent successful server reply.
     */
    private List<UserBean> searchResults;

	@Override
	public int getContentId() {
		return R.layout.activity_friend_search;
	}

    @Override
    public View getContentView() {
        return null;
    }

    @Override
	protected void initView() {
		keywordEditText = (EditText) findViewById(R.id.et_res_keyword);
        keywordEditText.setHint("请输入用户名");
		searchButton = (TextView) findViewById(R.id.tv_res_search);
        noResultView = (TextView) findViewById(R.id.tv_no_result);
		resultListView = (ListView) findViewById(R.id.lv_result_friend);
	}

	@Override
	protected void initData() {
        // A missing extra gives 0, the local friend mode.
        searchType = getIntent().getIntExtra("type", 0);
        // In mode 1 allUsers stays null, and the two filter methods then return empty lists.
        if(searchType == 0) allUsers = DbHelper.getAllUsers(mContext);
		ToastUtils2.showSoftInput(keywordEditText);
	}

	@Override
	protected void initListener() {
		searchButton.setOnClickListener(this);
		keywordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, deletions included, so in mode 1 each keystroke sends a separate
            // request for the whole current text.
            @Override
            public void afterTextChanged(Editable s) {
                //过滤好友
                if(searchType == 0) filterFriends(s.toString());
                else searchCollegeUsers(s.toString());
            }

		});
    }

    /**
     * 院内搜索用户
     * @param keyword
     */
    private void searchCollegeUsers(String keyword) {
        // Always asks for page 1 with 10 users; no further pages are requested here.
        JSONObject json = new JSONObject();
        try {
            json.put("pageNo",1);
            json.put("pageSize",10);
            json.put("keyword",keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getHttpData(HttpDealUtils.getToken(), json.toString(), HttpRequest.HttpMethod.POST,
                "https://api.service.example/stp/user/college");
    }

    /**
     * Only a 200 result whose body has status 0 updates the list; anything else leaves the shown
     * results unchanged.
     */
    @Override
    protected void getResponseForHttp(int resultObj, String resultValue) {
        if (resultObj == 200) {
            Logger.verbose("搜索用户成功:"+resultValue);
            UserListBean userListBean = JsonUtils.fromJson(resultValue, UserListBean.class);
            int status = userListBean.getStatus();
            if (status == 0){
                searchResults = userListBean.getObj();
                showUsers(searchResults);
            }
        }
    }

    /**
     * The first call creates and attaches the adapter, and later calls reuse it through
     * updateList.
     */
    private void showUsers(List<UserBean> searchResults) {
        if (listAdapter == null) {
            listAdapter = new UserAdapter2(mContext,searchResults);
            resultListView.setAdapter(listAdapter);
        }else {
            listAdapter.updateList(searchResults);
        }
    }

    /**
     * 过滤好友逻辑
     */
    private void filterFriends(String text) {
        // Example: "12" is all digits, so it matches usernames containing "12" or a nickname
        // exactly equal to "12"; "ann" only matches nicknames containing "ann".
        if(!TextUtils.isEmpty(text)) {
            if (text.matches("[0-9]+")) {//匹配是否是数字
                Logger.debug("是数字");
                matchedUsers = filterByNameOrNickname(text);
            } else {
                matchedUsers = filterByNickname(text);
            }
            // The no-result label follows the size of the current match list.
            if (matchedUsers.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
            if (userAdapter == null) {
                userAdapter = new UserAdapter(mContext, matchedUsers);
                resultListView.setAdapter(userAdapter);
            } else {
                userAdapter.updateList(matchedUsers);
            }
        }else {
            // Empty text clears the match list in place and refreshes the adapter; the no-result
            // label keeps its last visibility.
            matchedUsers.clear();
            userAdapter.updateList(matchedUsers);
        }
    }

    /**
     * Adds a user when the username contains the word or the nickname equals it exactly, keeping
     * the database order.
     */
    private List<UserBean> filterByNameOrNickname(String word) {
        List<UserBean> resultList = new ArrayList<UserBean>();
		if(allUsers != null) {
			for(UserBean allTalkBean : allUsers) {
				if(allTalkBean.getUname().contains(word) || word.equals(allTalkBean.getNickname())) {
					resultList.add(allTalkBean);
				}
			}
		}
		return resultList;
	}

	/**
	 * Matching is case-sensitive substring matching on the nickname only.
	 */
	public List<UserBean> filterByNickname(String word) {
		List<UserBean> resultList = new ArrayList<UserBean>();
		if(allUsers != null) {
			for(UserBean allTalkBean : allUsers) {
				if(allTalkBean.getNickname().contains(word)) {
					resultList.add(allTalkBean);
				}
			}
		}
		return resultList;
	}

	@Override
	public void onClick(View view) {
		// The search button only closes the screen; searching itself runs on text changes.
		switch (view.getId()) {
			case R.id.tv_res_search:
				finish();
				break;

			default:
				break;
		}
	}

}
