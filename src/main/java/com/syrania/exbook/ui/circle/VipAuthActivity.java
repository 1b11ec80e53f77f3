/*
 * Shows the conditions for applying for verification and submits the application. If the starting
 * intent sets isVip, only the panel for already-verified users is shown. Otherwise loadUserInfo
 * checks the stored user's phone and fetches zone counts, and handleZoneInfo marks the fan and
 * follow conditions. Submitting sends a request only when all three flags hold. Replies arrive in
 * onSucceed, with code 0 for the zone info and 1 for the application.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.ZoneInfoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.setting.AppCompatBaseActivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VipAuthActivity extends AppCompatBaseActivity implements View.OnClickListener, HttpCallback {

    @BindView(R.id.iv_phone_ok)
    ImageView ivPhoneOk;

    @BindView(R.id.iv_follow)
    ImageView ivFollow;

    @BindView(R.id.iv_fans)
    ImageView ivFans;

    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @BindView(R.id.lly_vip)
    LinearLayout llyVip;

    /**
     * Condition flags set by loadUserInfo and handleZoneInfo. They start false, so a submit before
     * the zone reply arrives is refused.
     */
    boolean phoneBound = false;
    boolean fansEnough = false;
    boolean followEnough = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_auth_vip;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // A missing isVip extra counts as false, so the conditions are loaded.
        if (getIntent().getBooleanExtra("isVip", false)) {
            llyVip.setVisibility(View.VISIBLE);
        } else {
            llyVip.setVisibility(View.GONE);
            loadUserInfo();
        }
    }

    /**
     * 检查手机是否绑定，并请求粉丝数量与关注数量
     */
    private void loadUserInfo() {
        // The last stored user supplies both the phone check and the id used in the zone request.
        UserBean user = DbHelper.getLastUser(this);
        int userId = user.getId();
        // An empty or missing mobile number swaps in the bind icon and makes it open
        // BindPhoneActivity. When a number is present, the icon is left as laid out.
        if (TextUtils.isEmpty(user.getMobile())) {
            ivPhoneOk.setImageResource(R.drawable.bind_auth);
            ivPhoneOk.setOnClickListener(this);
            phoneBound = false;
        } else {
            phoneBound = true;
        }

        BeanRequest request = new BeanRequest("https://app.service.example/stp/zone/user/" + userId, ZoneInfoBean.class);
        // Request code 0 sends the reply to handleZoneInfo.
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected boolean shouldSkipStatusBarPadding() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_ok:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                handleZoneInfo(response);
                break;
            case 1:
                ToastUtils2.showToast("申请提交成功");
                tvComplete.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void handleZoneInfo(Response response) {
        ZoneInfoBean zoneInfo = (ZoneInfoBean) ((BaseBean) response.get()).getObj();
        // Both counts must be strictly above 30, so 31 fans passes and 30 does not. Each check
        // also sets its icon to the done or unfinished drawable.
        if (zoneInfo.getFansNum() > 30) {
            ivFans.setImageResource(R.drawable.auth_ok);
            fansEnough = true;
        } else {
            fansEnough = false;
            ivFans.setImageResource(R.drawable.auth_unfinished);
        }

        if (zoneInfo.getAttentionNum() > 30) {
            followEnough = true;
            ivFollow.setImageResource(R.drawable.auth_ok);
        } else {
            followEnough = false;
            ivFollow.setImageResource(R.drawable.auth_unfinished);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @OnClick({R.id.iv_back, R.id.iv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                // All three conditions are required. Any false flag shows a toast and sends
                // nothing.
                if (fansEnough && followEnough && phoneBound)
                    isMiuiV6();
                else
                    ToastUtils2.showToast("您目前不满足申请认证条件");
                break;
        }
    }

    private void isMiuiV6() {
        BeanRequest request = new BeanRequest("https://app.service.example/stp/appeal", RequestMethod.POST, null);
        JSONObject o = new JSONObject();
        try {
            o.put("reason", "[大V申请]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(o);
        // Request code 1 makes onSucceed show a toast and reveal tvComplete.
        RequestManager.getInstance().request(this, 1, request, this, true, true);
    }

    /**
     * Bound to the iv_ok view; a click there only closes the screen.
     */
    @OnClick(R.id.iv_ok)
    public void onViewClicked() {
        finish();
    }
}
