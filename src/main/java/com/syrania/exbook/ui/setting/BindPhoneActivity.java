/*
 * Binds a phone number to the logged-in account. The user types an 11-character number and
 * requests an SMS code; a successful request disables the send view and starts a once-a-second
 * countdown on countdownHandler, which is cleared in onDestroy. Submitting sends the number
 * together with the typed code. The server status then decides the outcome: 0 closes the screen,
 * 500 sends the user to log in again, and any other status shows the server's message.
 */
package com.syrania.exbook.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView sendCodeView;
    private Button bindButton;
    /**
     * Seconds left before the send view is enabled again; set to 120 only after the server accepts
     * a code request.
     */
    int countdownSeconds;
    private TextView tvTitle;
    /**
     * Read from the intent extra "type" with a default of 0; any non-zero value sends the user on
     * to LibraryCertifiActivity after a successful bind.
     */
    private int bindType;
    /**
     * Created with the activity on the main thread, so the countdown runnables run there and may
     * update views.
     */
    private final Handler countdownHandler = new Handler();


    @Override
    public int getContentId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("手机绑定");
        phoneEdit = findViewById(R.id.el_phone);
        smsCodeEdit = findViewById(R.id.el_sms_code);
        sendCodeView = findViewById(R.id.btn_send_code);
        bindButton = findViewById(R.id.btn_bind);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        bindType = getIntent().getIntExtra("type", 0);

        // The header shows the number already on record for the stored user, or a prompt when
        // there is none.
        UserBean userBean = DbHelper.getLastUser(mContext);
        String mobile = userBean.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            tvTitle.setText("请输入新手机号并验证");
        } else {
            tvTitle.setText("已绑定手机:" + mobile);
        }

    }

    @Override
    protected void initListener() {
        bindButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                // requestSmsCode declares JSONException from building the body; it is only printed
                // here, so such a tap shows nothing to the user.
                try {
                    requestSmsCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_bind:
                submitBind();
                break;
        }
    }

    private void submitBind() {

        String phone = phoneEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();


        // isValidPhone shows its own toast on failure, so this method just stops.
        if (isValidPhone(phone)) {
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils2.show("验证码不能是空");
            } else {

                JSONObject jsonObject = new JSONObject();
                try {
                    // If put throws, the partly filled object is still sent below.
                    jsonObject.put("accountType", 1);
                    jsonObject.put("account", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final LoadingDialog dialog = UiHelper.showProgressDialog(mContext);
                HttpUtils httpUtils = new HttpUtils();
                // The verification code travels in the URL path, while the body carries only the
                // account JSON and the token.
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.campuslib.example/stp/user/mobile_account/" + smsCode,
                        HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString()), new JsonCallback<RespondBean>(RespondBean.class) {
                            @Override
                            protected void onResult(RespondBean bean) {
                                // The loading dialog is closed first on every server response;
                                // onError closes it as well.
                                dialog.dismiss();
                                if (bean.getStatus() == 0) {
                                    ToastUtils2.show("手机绑定成功");
                                    EventBus.getDefault().post(new MyEvent(205));
                                    // phone is the value read at the start of submitBind, so the
                                    // header shows the number that was sent, even if the field has
                                    // changed since.
                                    tvTitle.setText("已绑定手机:" + phone);

                                    if (bindType != 0) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, LibraryCertifiActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    finish();
                                } else if (bean.getStatus() == 500) {
                                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
                                    builder.setTitle("提示").setMessage("手机号绑定成功,您需要重新登录")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();
                                                    ToastUtils2.clearAll();
                                                    SharedPrefs.remove(mContext, "token");
                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                    // This local dialog is the alert and shadows the loading
                                    // dialog, which was already dismissed above.
                                    CustomAlertDialog dialog = builder.create();
                                    dialog.show();
                                } else {
                                    ToastUtils2.show(bean.getMsg());
                                }
                            }

                            @Override
                            protected void onError(String msg) {
                                TestLogger.verbose("手机绑定失败:" + msg);
                                ToastUtils2.show("网络出错,手机绑定失败");
                                dialog.dismiss();
                            }
                        });
            }

        }
    }

    private void requestSmsCode() throws JSONException {
        String phone = phoneEdit.getText().toString();
        JSONObject jsonObject = new JSONObject();


        // Nothing is sent for an invalid number, and the progress dialog appears only after
        // validation passes.
        if (isValidPhone(phone)) {
            showProgressDialog("请求发送验证码中,请稍后...");
            jsonObject.put("mobile", phone);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.campuslib.example/stp/smscode/bind_mobile",
                    HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString()), new JsonCallback<RespondBean>(RespondBean.class) {

                        @Override
                        protected void onResult(RespondBean bean) {
                            // The progress dialog is closed on both the result path and the error
                            // path before anything else is shown.
                            dismissProgressDialog();
                            if (bean.getStatus() == 0) {
                                sendCodeView.setEnabled(false);
                                countdownSeconds = 120;
                                startCountdown();
                            } else {
                                ToastUtils2.show(bean.getMsg());
                            }
                        }

                        @Override
                        protected void onError(String msg) {
                            dismissProgressDialog();
                            ToastUtils2.show("验证码发送失败,请确认网络是否通畅");
                        }
                    });
        }
    }

    /**
     * Shows the current count, decrements it and reposts itself every 1000 ms until the count
     * reaches 0. Trace from 120: "120秒" at once, "119秒" a second later, and so on down to "2秒". On
     * the 119th step "1秒" is set and at once replaced by "获取验证码" with the view enabled, about 119
     * s after the start.
     */
    private void startCountdown() {
        sendCodeView.setText(countdownSeconds + "秒");
        countdownSeconds--;
        if (countdownSeconds == 0) {
            sendCodeView.setText("获取验证码");
            sendCodeView.setEnabled(true);
        } else {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks before super.onDestroy stops the countdown from touching
        // views of a destroyed screen and releases the queued runnable that refers to it.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only emptiness and a length of exactly 11 characters are checked; the characters themselves
     * are not, so "1234567890a" passes. Each failure shows its own toast.
     */
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.show("手机号不能为空");
            return false;
        } else if (phone.length() != 11) {
            ToastUtils2.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

}
