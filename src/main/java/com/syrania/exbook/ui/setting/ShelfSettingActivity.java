/*
 * Edits a shelf's visibility settings and name, then saves them to the server. initData fills the
 * toggles from the ShelfBean passed as the "bean" extra, or from the locally stored shelf when no
 * extra was given. The name row opens ShelfNameActivity, and onActivityResult writes the returned
 * name into that same shelfBean. Saving copies the three toggle states into shelfBean as 1 or 0
 * and sends it as JSON with PUT. Only on a response status of 0 is the bean stored locally and the
 * screen finished with RESULT_OK. The master toggle gates the other two: switching it off clears
 * and disables the friend and stranger toggles.
 */
package com.syrania.exbook.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.AutnStatusView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lizhe.toggle_button.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架设置
 */

public class ShelfSettingActivity extends BaseActivity {


    private RelativeLayout backLayout;
    private TextView schoolTv;
    private TextView nameTv;
    private ImageView settingIcon;
    private RelativeLayout hideBookLayout;

    private RelativeLayout closeShelfLayout;
    private ToggleButton closeShelfToggle;
    private RelativeLayout friendLookLayout;
    private ToggleButton friendLookToggle;
    private RelativeLayout strangerLookLayout;
    private ToggleButton strangerLookToggle;
    private String requestId;
    private AutnStatusView authStatusView;
    private ShelfBean shelfBean;
    private TextView saveTv;
    /**
     * Request codes for the name editor and the hidden-books screen; only REQUEST_CODE_NAME is
     * acted on in onActivityResult.
     */
    protected static final int REQUEST_CODE_NAME = 10;
    protected static final int REQUEST_CODE_HIDDEN = 25;
    private LinearLayout titleBarLayout;

    @Override
    public int getContentId() {
        return R.layout.activity_shelf_setting;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.book_shelf_back_rrl);
        schoolTv = (TextView) findViewById(R.id.book_shelf_school_tv);
        nameTv = (TextView) findViewById(R.id.book_shelf_name_tv);
        settingIcon = (ImageView) findViewById(R.id.iv_shelf_setting);
        hideBookLayout = (RelativeLayout) findViewById(R.id.rly_hide_book);

        closeShelfLayout = (RelativeLayout) findViewById(R.id.rly_close_shelf);
        closeShelfToggle = (ToggleButton) findViewById(R.id.toggle_close_shelf);

        friendLookToggle = (ToggleButton) findViewById(R.id.toggle_friend_look);
        strangerLookToggle = (ToggleButton) findViewById(R.id.toggle_stranger_look);
        authStatusView = (AutnStatusView) findViewById(R.id.asv_status);
        saveTv = (TextView) findViewById(R.id.tv_save);
        titleBarLayout= (LinearLayout) findViewById(R.id.lly_bar);
        // Pushes the title bar down by the status bar height, to pair with the transparent status
        // bar colour returned by setStatusBarColor.
        titleBarLayout.setPadding(0,ToastUtils2.getStatusBarHeight(),0,0);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // One request id is fetched for this screen and reused when uploadShelf builds the save
        // request.
        requestId = HttpDealUtils.getRequestId();
        shelfBean = (ShelfBean) intent.getSerializableExtra("bean");
        UserBean user = DbHelper.getUserBean(mContext);
        String schoolName = user.getSchool();
        int status = user.getStatus();
        authStatusView.setStatus(status);
        schoolTv.setText(schoolName == null ? "未知大学" : schoolName);
        // The passed-in bean takes priority; the stored bean is read only when the extra is
        // missing. If both are absent the toggles keep their layout defaults.
        if (shelfBean != null) {
            bindShelf(shelfBean);
        } else {
            shelfBean = DbHelper.getShelfBean(mContext);
            if (shelfBean != null) {
                bindShelf(shelfBean);
            }
        }
        // Applies the same rule as the master toggle's listener to the loaded state. A shelf
        // loaded with opening 0 therefore starts with both sub-toggles off and disabled.
        if (closeShelfToggle.getToggleOn() == false) {
            disableSubToggles();
        } else {
            friendLookToggle.setEnabled(true);
            strangerLookToggle.setEnabled(true);
        }

    }

    /**
     * Only the value 1 turns a toggle on; any other value leaves it off. A null name shows a
     * default label instead.
     */
    private void bindShelf(ShelfBean bean) {
        closeShelfToggle.setToggle(bean.getOpening() == 1);
        friendLookToggle.setToggle(bean.getFriendOpening() == 1);
        strangerLookToggle.setToggle(bean.getStrangerOpening() == 1);
        nameTv.setText(bean.getBname() == null ? "藏书阁" : bean.getBname());
    }

    @Override
    protected void initListener() {
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ShelfNameActivity.class);
                // Sends the current name so the editor opens pre-filled; the edited value comes
                // back in onActivityResult under the same key.
                intent.putExtra(ShelfNameActivity.EXTRA_NAME,shelfBean.getBname());
                startActivityForResult(intent,REQUEST_CODE_NAME);

            }
        });

        hideBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,HiddenActivity.class);
                startActivityForResult(intent,REQUEST_CODE_HIDDEN);
            }
        });

        // Turning the master toggle back on only re-enables the sub-toggles. They stay off, as
        // disableSubToggles left them, until the user switches them on.
        closeShelfToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on == false) {
                    disableSubToggles();
                } else {
                    friendLookToggle.setEnabled(true);
                    strangerLookToggle.setEnabled(true);
                }
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveShelf();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; any toggle or name changes made here are dropped.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Switches both sub-toggles off before disabling them, so saving while the master toggle is
     * off writes 0 for both flags.
     */
    private void disableSubToggles() {
        friendLookToggle.setToggleOff();
        strangerLookToggle.setToggleOff();
        friendLookToggle.setEnabled(false);
        strangerLookToggle.setEnabled(false);
    }

    protected void saveShelf() {
        // The dialog is dismissed only from the upload callbacks in uploadShelf.
        showProgressDialog("更新书架信息...");
        TestLogger.debug("执行了...");

        TestLogger.debug("close:" + closeShelfToggle.getToggleOn() + " friend:" + friendLookToggle.getToggleOn() + " stranger:" + strangerLookToggle.getToggleOn());
        // Example: master on, friend off, stranger on gives opening 1, friendOpening 0 and
        // strangerOpening 1 in the bean before it is serialized.
        shelfBean.setOpening(closeShelfToggle.getToggleOn() == true ? 1 : 0);
        shelfBean.setFriendOpening(friendLookToggle.getToggleOn() == true ? 1 : 0);
        shelfBean.setStrangerOpening(strangerLookToggle.getToggleOn() == true ? 1 : 0);
        Gson gson = new Gson();
        // Gson serializes the whole bean, so every field of ShelfBean goes into the request body,
        // not just the name and the three flags.
        String json = gson.toJson(shelfBean);
        uploadShelf(json);
        try {
            buildShelfJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object holding only the name and the three visibility flags.
     */
    private String buildShelfJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("bname", shelfBean.getBname());
        json.put("opening", shelfBean.getOpening());
        json.put("friendOpening", shelfBean.getFriendOpening());
        json.put("strangerOpening", shelfBean.getStrangerOpening());
        return json.toString();
    }

    private void uploadShelf(String json) {
        TestLogger.verbose("要修改信息:" + json);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = HttpDealUtils.buildJsonParams(requestId, json);
        // The request runs asynchronously; saveShelf returns at once and the outcome is handled in
        // the callbacks below.
        httpUtils.send(HttpRequest.HttpMethod.PUT, "https://api.example/stp/bookself", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                TestLogger.verbose("更新书架信息成功:" + responseInfo.result);

                RespondBean respondBean = JsonUtil.fromJson(result, RespondBean.class);
                // Status 0 is success. Only then is the result set and the bean stored locally. A
                // failure leaves the stored copy untouched and the screen open, so the user can
                // retry.
                if (respondBean.getStatus() == 0) {
                    ToastUtils2.showToast("更新书架信息成功");
                    dismissProgressDialog();
                    // The result is set before finish so the caller receives RESULT_OK.
                    ShelfSettingActivity.this.setResult(RESULT_OK);
                    DbHelper.saveShelfBean(ShelfSettingActivity.this.mContext,shelfBean);
                    finish();
                } else {
                    ToastUtils2.showToast("更新书架信息失败,请重试");
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                TestLogger.verbose("更新书架信息失败:" + s);
                ToastUtils2.showToast("更新书架信息失败,请重试");
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed name is applied; a cancelled edit changes nothing. The new name sits in
        // shelfBean and the label only, and is persisted once a save succeeds.
        if (requestCode == REQUEST_CODE_NAME && resultCode == RESULT_OK) {
            String name = data.getStringExtra(ShelfNameActivity.EXTRA_NAME);
            nameTv.setText(name);
            shelfBean.setBname(name);
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }
}
