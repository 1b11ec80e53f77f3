/*
 * Searches for users from a text field and lists the hits. A search starts from the keyboard's
 * search action or from the cancel/search button, but only in stranger mode: all-digit input
 * becomes a user id looked up with a GET, and any other text is sent as a keyword query through
 * the base class's sendRequest, whose reply arrives in onRequestResult. Both paths fill the shared
 * userBeans list, which is cleared before each search, and create the result adapter on the first
 * hit. The host must be AddFriendActivity, whose searching flag is set while this fragment is
 * resumed and whose title bar is restored when it closes.
 */
package com.syrania.exbook.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LayoutListAdapter;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserInfoBean;
import com.syrania.exbook.bean.UserListBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendFragment extends BaseFragment {
    private EditText searchInput;
    private TextView cancelButton;
    private ProgressBar progressBar;
    private ListView resultList;
    private List<UserBean> userBeans;
    private LayoutListAdapter<UserBean> userAdapter;

    public static final int MODE_FRIEND = 0;
    public static final int MODE_STRANGER = 1;

    /**
     * Defaults to friend mode; setMode must come before initViews for the hint to change, and the
     * mode is checked again at every search.
     */
    private int mode = MODE_FRIEND;

    public void setMode(int mode) {
        this.mode = mode;
    }

    private LinearLayout searchBar;

    @Override protected void initViews() {
        // Reset so a rebuilt view gets a new adapter attached to its new result list instead of
        // updating one bound to the old view.
        userAdapter = null;
        searchInput = (EditText) findView(R.id.search_et);

        if (mode == MODE_STRANGER) {
            searchInput.setHint("请输入传书号或用户昵称");
        }

        // Focus goes to the field before the keyboard is shown, so typing lands in the search
        // field.
        searchInput.requestFocus();
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        ToastUtils2.showKeyboard(searchInput);
        cancelButton = (TextView) findView(R.id.tv_close);
        resultList = (ListView) findView(R.id.lv_list_result);
    }

    @Override public void onStart() {
        super.onStart();
    }

    private void searchUser() {
        String content = searchInput.getText().toString();
        if (content.matches("[0-9]+")) {

            // 纯数字按传书号查找
            String userName = new BigInteger(content).subtract(BigInteger.valueOf(100000)).toString();
            loadUserById(userName);
        } else {

            JSONObject localObject = new JSONObject();

            try {
                // A keyword search always asks for the first page of 20 results.
                localObject.put("pageNo", 1);
                localObject.put("pageSize", 20);
                localObject.put("keyword", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest(HttpDealUtils.getToken(), localObject.toString(), HttpRequest.HttpMethod.POST,
                "https://api.shelf.example/stp/user/stranger");
        }
    }

    private void loadUserById(String userName) {
        HttpUtils httpUtils = new HttpUtils();
        // The id is part of the URL path; only the token is sent as request parameters.
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.shelf.example/stp/user/" + userName,
            HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
                @Override protected void onDataLoaded(UserInfoBean uName) {
                    progressBar.setVisibility(View.GONE);
                    // A null result means no such user; a found user is appended to userBeans,
                    // which the listeners clear before searching, so the list holds only this hit.
                    UserBean obj = uName.getObj();
                    if (obj != null) {
                        userBeans.add(obj);
                        // The adapter is created on the first result and reused afterwards,
                        // getting the current list through updateList.
                        if (userAdapter == null) {
                            userAdapter =
                                new LayoutListAdapter<>(activity, userBeans, 1);
                            resultList.setAdapter(userAdapter);
                        } else {
                            userAdapter.updateList(userBeans);
                        }
                    } else {
                        ToastUtils2.showToast("未查找到该用户");
                    }
                }

                @Override protected void onLoadFailed(String msg) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils2.showToast("网络开小差了,请稍后再试");
                }
            });
    }

    @Override public void initData() {
        userBeans = new ArrayList<>();
    }

    @Override protected void onRequestResult(int requestCode, String result) {

        // Only request code 200 is handled as a response; any other code is just logged.
        if (requestCode == 200) {
            progressBar.setVisibility(View.GONE);
            TestLogger.verbose("搜索陌生人成功:" + result);
            UserListBean temp = JsonUtil.fromJson(result, UserListBean.class);
            int status = temp.getStatus();
            if (status != 0) {
                ToastUtils2.showToast("服务器开小差了,请稍后再试");
            } else {
                if (temp.getObj() == null || temp.getObj().size() == 0) {
                    ToastUtils2.showToast("该用户不存在,请确认后在输入");
                } else {
                    // userBeans now refers to the server's list instead of being filled, so the
                    // clear() before the next search empties that list object.
                    userBeans = temp.getObj();
                    if (userAdapter == null) {
                        userAdapter =
                            new LayoutListAdapter<>(activity, userBeans, 1);
                        resultList.setAdapter(userAdapter);
                    } else {
                        userAdapter.updateList(userBeans);
                    }
                }
            }
        } else {
            TestLogger.verbose("搜索陌生人失败" + result);
        }
    }

    private void searchIfStranger() {
        // Only stranger mode searches; in friend mode this does nothing.
        if (mode == MODE_STRANGER) {
            searchUser();
        }
    }

    @Override protected void initListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void afterTextChanged(Editable s) {

                    // The button label follows the input, cancel when empty and search otherwise,
                    // and the click handler picks its action by comparing that text.
                    if (s.length() == 0) {
                        cancelButton.setText("取消");
                    } else {
                        cancelButton.setText("搜索");
                    }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    userBeans.clear();
                    progressBar.setVisibility(View.VISIBLE);
                    searchIfStranger();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String cancel = ((TextView) v).getText().toString();

                // With the cancel label the fragment removes itself and restores the host's search
                // view and title; with the search label the click acts like the keyboard search
                // action.
                if (cancel.equals("取消")) {

                    activity.mBarSearchTv.setVisibility(View.VISIBLE);
                    activity.mTitleNameTv.setText("好友请求");
                    activity.getSupportFragmentManager().beginTransaction().remove(SearchFriendFragment.this).commit();
                }
                else{
                    userBeans.clear();
                    progressBar.setVisibility(View.VISIBLE);
                    searchIfStranger();
                }
            }
        });
    }


    @Override public int getLayoutId() {
        return R.layout.fragment_contact_search;
    }

    @Override public View getCustomView() {
        return null;
    }


    /**
     * The cast requires an AddFriendActivity host; its searching flag is false while this fragment
     * is stopped and set true again in onResume.
     */
    @Override public void onStop() {
        super.onStop();
        ((AddFriendActivity)activity).searching = false;


    }

    @Override public void onResume() {
        super.onResume();
        ((AddFriendActivity)activity).searching = true;

    }
}
