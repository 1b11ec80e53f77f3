/*
 * Launch screen. initView starts a background thread that chooses the next screen, and initData
 * resets check_update, turns off Beta's automatic download on Wi-Fi and initializes Bugly. When
 * the chat SDK is logged in and a token is stored, the thread sends a user-info request to check
 * the token, preloads conversations, waits out the rest of 2 seconds and opens ContentActivity
 * with the decrypted token. Otherwise it waits 2 seconds and opens NavigationActivity on a first
 * launch, or LoginActivity after that. A 403 reply to the token check clears the token and goes to
 * login.
 */
package com.syrania.exbook.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.DesCipher;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.ToastUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;

/**
 * 启动画面
 */

public class SplashActivity extends BaseActivity {
	public static final int SPLASH_RESULT_CODE = 150;

	public static final int FORBIDDEN_CODE = 400;
	private String userToken;


	/**
	 * Minimum time the splash stays on screen, in milliseconds.
	 */
	int splashDelayMs = 2000;

	// 在其他地方登录时(403)提示并回到登录页
	HttpCallback<BaseBean> userCallback = new HttpCallback<BaseBean>() {

		@Override
		public void onSucceed(int what, Response<BaseBean> response) {
		}

		@Override
		public void onFailed(int what, Response<BaseBean> response) {
            // Only 403 is acted on; any other failure is ignored and the splash flow continues.
            if (response.responseCode() == 403){
				ToastUtils.show(SplashActivity.this, "您已在其他地方登陆,请重新登录", 2000);
				ToastUtils2.finishAll();
                SharedPrefs.remove(SplashActivity.this,"token");
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
            }
		}
	};


	@Override
	public int getContentId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView() {
		startSplashFlow();

	}

    @Override
    public View getContentView() {
        return null;
    }

    @Override
	protected void initData() {
        // Reset to 0 on every launch.
        SharedPrefs.putValue(ToastUtils2.appContext,"check_update",0);
		Beta.autoDownloadOnWifi = false;
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	@Override
	protected void initListener() {

	}

	private void startSplashFlow() {
		new Thread() {
			@Override
			public void run() {

				// Because of the short-circuit, requestUserInfo runs only when the chat SDK
				// already reports a login.
				if (EMChat.getInstance().isLoggedIn() && requestUserInfo()) {
					// 加载所有会话到内存
					long start = System.currentTimeMillis();
					EMChatManager.getInstance().loadAllConversations();
					long costTime = System.currentTimeMillis() - start;
					// 补足启动画面的停留时长
					if (splashDelayMs > costTime) {
						SystemClock.sleep(splashDelayMs - costTime);
					}
					// 进入主页面
					goToContent();
				} else {
					SystemClock.sleep(splashDelayMs);
                    // NavigationActivity writes 1 here; the default 0 means the guide has not been
                    // finished yet.
                    int firstOpen = (int) SharedPrefs.getValue(mContext,"first_open",0);
					if (firstOpen == 0){//启动引导页面
                        Intent intent = new Intent(mContext,NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        goToLogin();
                    }

				}
			}

			/**
			 * 有token时请求用户信息以检验token
			 */
			private boolean requestUserInfo() {
				boolean isLogin = false;
				// The default "fail" stands for no stored token.
				userToken = (String) SharedPrefs.getValue(mContext, "token", "fail");
				if (!userToken.equals("fail")) {
					BeanRequest request = new BeanRequest("https://api.service.example/stp/user", UserBean.class);
					RequestManager.getInstance().request(SplashActivity.this, 0, request, userCallback, true, false);
					// The result depends only on a token being present; the server's answer goes
					// to userCallback instead.
					isLogin = true;

				}
				return isLogin;
			}
		}.start();
	}


	protected void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The stored token is decrypted with DesCipher before it is passed as the "token" extra; an
	 * IOException falls back to the login screen.
	 */
	protected void goToContent() {
		Intent intent = new Intent(this, ContentActivity.class);
        DesCipher desCipher = null;
        try {
            desCipher = new DesCipher();
            intent.putExtra("token",desCipher.decrypt(userToken));
            startActivity(intent);
            finish();
        } catch (IOException e) {
            goToLogin();
            e.printStackTrace();
        }

	}

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }
}
