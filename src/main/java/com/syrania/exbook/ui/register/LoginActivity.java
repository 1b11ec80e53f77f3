/*
 * Signs a user in with a phone number and password, or through a QQ, WeChat or Weibo
 * authorisation, and then runs a fixed chain of callbacks. Both routes call requestSession. On
 * status 0 it stores the token DES-encrypted and passes the raw token to fetchUser. fetchUser
 * saves the returned user and calls loginChat, which signs in to the chat service and only then
 * records the login method, opens ContentActivity and finishes. One progress dialog spans the
 * whole chain and each failure branch dismisses it. Each failure after the token is saved removes
 * it again, so a half-finished sign-in leaves no token behind.
 */
package com.syrania.exbook.ui.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserInfoBean;
import com.syrania.exbook.common.CryptoUtils;
import com.syrania.exbook.common.DesCipher;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.setting.ResetPasswordActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TouchListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 登录:手机号+密码,或QQ/微信/微博(login_method 1 手机 2 QQ 3 微信 4 微博)。
 * 成功后保存token(DES加密)和用户信息,登录聊天,进入主页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        usernameEdit = (EditText) findViewById(R.id.el_username);
        passwordEdit = (EditText) findViewById(R.id.el_password);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        loginButton.setOnTouchListener(new TouchListener());
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
        findViewById(R.id.iv_login_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The numbers passed to authorizePlatform are the login_method codes from the class
        // comment. They are later stored as the login method.
        switch (v.getId()) {
            case R.id.btn_login:
                loginByPhone();
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterFirstActivity.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(mContext, ResetPasswordActivity.class));
                break;
            case R.id.iv_login_qq:
                authorizePlatform(2);
                break;
            case R.id.iv_login_wechat:
                authorizePlatform(3);
                break;
            case R.id.iv_login_weibo:
                authorizePlatform(4);
                break;
        }
    }

    private void loginByPhone() {
        // Neither field is trimmed, so input made only of spaces passes the empty checks.
        String mobile = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils2.show("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.show("密码不能为空");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            // The password is sent as returned by CryptoUtils.encryptPassword rather than as
            // typed.
            json.put("pwd", CryptoUtils.encryptPassword(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在登录...");
        // 1 is the phone login method that loginChat stores on success.
        requestSession("https://app.service.example/stp/session", json.toString(), 1);
    }

    /**
     * 第三方授权,拿到账号后向服务器登录(微信用unionid,QQ/微博用平台用户id,同ProfileActivity的绑定)
     */
    private void authorizePlatform(final int accountType) {
        showProgressDialog("正在登录...");
        // ShareSDK is initialised on each tap, before the platform is looked up.
        ShareSDK.initSDK(this);
        Platform plat;
        // Any type other than 2 or 3 falls through to Weibo.
        if (accountType == 2) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        } else if (accountType == 3) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        } else {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // WeChat is identified by the unionid in the platform's stored data, and QQ and
                // Weibo by their platform user id. Either way the id is sent together with
                // accountType.
                String account = accountType == 3 ? platform.getDb().get("unionid") : platform.getDb().getUserId();
                JSONObject json = new JSONObject();
                try {
                    json.put("account", account);
                    json.put("accountType", accountType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The account type also serves as the login method stored after a successful
                // sign-in.
                requestSession("https://app.service.example/stp/session/other", json.toString(), accountType);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                dismissProgressDialog();
                ToastUtils2.show("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // A cancelled authorisation only closes the dialog and shows no message.
                dismissProgressDialog();
            }
        });
        // authorize ends in one of the three listener methods above.
        plat.authorize();
    }

    /**
     * 登录请求,obj为token
     */
    private void requestSession(String url, String body, final int loginMethod) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, HttpDealUtils.buildJsonParams(null, body),
                new JsonCallback<RespondBean>(RespondBean.class) {
                    @Override
                    protected void onSuccess(RespondBean result) {
                        // Status 0 means success and obj then holds the token. Any other status
                        // shows the server's msg and ends the chain.
                        if (result.getStatus() == 0) {
                            // The token is saved before the user fetch, which is why the later
                            // failure branches remove it.
                            saveToken(result.getObj());
                            fetchUser(result.getObj(), loginMethod);
                        } else {
                            dismissProgressDialog();
                            ToastUtils2.show(result.getMsg());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        dismissProgressDialog();
                        TestLogger.verbose("登录失败:" + msg);
                        ToastUtils2.show("网络开小差了,请稍后再试");
                    }
                });
    }

    private void saveToken(String token) {
        try {
            // The stored value is the DES-encrypted token. If encoding fails, the exception is
            // only printed, nothing is written, and the chain still continues with the raw token.
            SharedPrefs.putValue(mContext, "token", new DesCipher().encrypt(token));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息并保存,再登录聊天
     */
    private void fetchUser(String token, final int loginMethod) {
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 keeps this GET from being answered out of the xUtils response cache, so
        // the user data belongs to the new token.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://app.service.example/stp/user", HttpDealUtils.buildTokenParams(token),
                new JsonCallback<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    protected void onSuccess(UserInfoBean result) {
                        // A status of 0 that comes with no user object is treated as a failure
                        // too.
                        if (result.getStatus() == 0 && result.getObj() != null) {
                            DbHelper.saveUser(mContext, result.getObj());
                            loginChat(result.getObj(), loginMethod);
                        } else {
                            dismissProgressDialog();
                            SharedPrefs.remove(mContext, "token");
                            ToastUtils2.show(result.getMsg());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        dismissProgressDialog();
                        SharedPrefs.remove(mContext, "token");
                        ToastUtils2.show("服务器连接失败,请重试");
                    }
                });
    }

    private void loginChat(UserBean user, final int loginMethod) {
        // The user name is passed both as the chat account and as its password.
        EMChatManager.getInstance().login(user.getUname(), user.getUname(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // The chat callbacks hand their work to the UI thread before touching the dialog
                // or starting activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMChatManager.getInstance().loadAllConversations();
                        // login_method is written only after every step of the chain has
                        // succeeded.
                        SharedPrefs.putValue(mContext, "login_method", loginMethod);
                        dismissProgressDialog();
                        startActivity(new Intent(mContext, ContentActivity.class));
                        // finish removes the login screen, so pressing back from ContentActivity
                        // does not return to it.
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // A failed chat login also discards the token, while the user already
                        // saved through DbHelper stays.
                        SharedPrefs.remove(mContext, "token");
                        ToastUtils2.show("聊天服务登录失败:" + message);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
