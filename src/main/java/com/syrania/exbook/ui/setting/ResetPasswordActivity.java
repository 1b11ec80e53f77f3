/*
 * The send-code tap runs sendSmsCode, which POSTs the mobile number. On status 0 it disables the
 * button and starts a 120-second countdown driven by countdownHandler. The confirm tap runs
 * submitNewPassword, which requires a non-empty code and a password of at least six characters,
 * encrypts the password, and PUTs it with the code in the URL path. onDestroy removes any pending
 * countdown tick.
 */
package com.syrania.exbook.ui.setting;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.CryptoUtils;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resets the password using an SMS code sent to the mobile number stored for the user, or to the
 * number typed in.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText authCodeEdit;
    private TextView sendCodeView;
    private EditText passwordEdit;
    private Button confirmButton;
    /**
     * Seconds left before another code can be requested. It is set to 120 after a successful send
     * and reaches 0 to end the countdown.
     */
    private int countdownSeconds;
    private EditText phoneEdit;
    private String mobile;
    /**
     * Created with the activity, so its ticks run on the main thread and may update views
     * directly.
     */
    private final Handler countdownHandler = new Handler();

    @Override
    public int getContentId() {
        return R.layout.activity_reset_1_password;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("设置密码");
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_sms_code);
        passwordEdit = (EditText) findViewById(R.id.el_password);
        confirmButton = (Button) findViewById(R.id.btn_affirm);
        phoneEdit= (EditText) findViewById(R.id.el_phone);

    }

    @Override
    protected void initData() {
        UserBean userBean=DbHelper.getUser(mContext);
        // The stored number appears as a hint. From the login screen of a fresh install no user is
        // stored, and the number typed into phoneEdit is used (see sendSmsCode).
        if(userBean!=null){
            mobile=userBean.getMobile();
            phoneEdit.setHint(mobile);
        }
    }

    @Override
    protected void initListener() {
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so that startCountdown does not run after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_sms_code:
                sendSmsCode();
                break;
            case R.id.btn_affirm:
                submitNewPassword();
                break;
        }
    }
    /**
     * Each call shows the current value, decrements it and schedules itself one second later.
     * Starting from 120, it shows 120 down to 1, and the following call, at 0, restores the label
     * and re-enables the button.
     */
    private void startCountdown(){
        if(countdownSeconds>0){
            sendCodeView.setText(countdownSeconds+"秒");
            countdownSeconds--;
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown();
                }
            },1000);
        }else{
            sendCodeView.setText("获取验证码");
            sendCodeView.setEnabled(true);
        }
    }

    private void submitNewPassword() {
        String code=authCodeEdit.getText().toString();
        String password=passwordEdit.getText().toString();
        // The code is checked before the password. A five-character password is rejected, and six
        // is enough.
        if(TextUtils.isEmpty(code)){
            ToastUtils2.show("验证码不能为空");
        }else if(password.length()<6){
            ToastUtils2.show("密码长度不能小于6位数");
        }else{
            JSONObject jsonObject=new JSONObject();
            try {
                // Only the encrypted password goes in the body. The SMS code is sent as the last
                // URL path segment.
                jsonObject.put("pwd",CryptoUtils.encrypt(password));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This dialog is local to the request and is dismissed in both callbacks.
            final LoadingDialog progressDialog = UiHelper.showProgressDialog(mContext);
            new HttpUtils().send(HttpRequest.HttpMethod.PUT, "https://app.readerhub.example/stp/user/password/"+code, HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(),jsonObject.toString()), new JsonCallback<RespondBean>(RespondBean.class) {
                @Override
                protected void onSuccess(RespondBean respondBean) {
                    // Status 0 finishes the screen. Any other status shows the server's msg and
                    // leaves the form open for another try.
                    if(respondBean.getStatus()==0){
                        ToastUtils2.show("密码修改成功");
                        finish();
                    }else{
                        ToastUtils2.show(respondBean.getMsg());
                    }
                    progressDialog.dismiss();
                }
                @Override
                protected void onFailure(String msg) {
                    ToastUtils2.show("网络开小差了");
                    TestLogger.debug("修改密码失败:" + msg);
                    progressDialog.dismiss();

                }
            });
        }
    }

    private void sendSmsCode() {
        // 输入了手机号就用输入的, 否则用保存的
        if(!TextUtils.isEmpty(phoneEdit.getText())){
            mobile=phoneEdit.getText().toString();
        }
        // Reached with an empty phone field and no stored number, for example on a fresh install.
        if(TextUtils.isEmpty(mobile)){
            ToastUtils2.show("手机号不能为空");
            return;
        }
        showProgressDialog("发送验证码中,请稍后...");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://app.readerhub.example/stp/smscode/psw", HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(),jsonObject.toString()), new JsonCallback<RespondBean>(RespondBean.class) {
            @Override
            protected void onSuccess(RespondBean respondBean) {
                dismissProgressDialog();
                // A non-zero status is reported as too many requests. The button is not disabled
                // in that case, so the user can try again.
                if(respondBean.getStatus()==0) {
                    TestLogger.debug("验证码发送成功");
                    countdownSeconds=120;
                    sendCodeView.setEnabled(false);
                    startCountdown();
                }else{
                    ToastUtils2.show("为了防止短信轰炸,请稍后重新发送");
                    countdownSeconds=0;
                }
            }
            @Override
            protected void onFailure(String msg) {
                ToastUtils2.show("网络开小差了,请确认网络是否通畅");
                countdownSeconds=0;
                dismissProgressDialog();
            }
        });
    }
}
