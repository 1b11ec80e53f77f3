/*
 * Runs the first registration screen, which collects a mobile number, a password and an SMS code
 * and sends them to the server. Tapping the send-code text checks the number and asks the server
 * to send a code; on success a 120-second countdown runs on countdownHandler before another code
 * can be requested. Tapping register checks all three fields and posts the mobile number and the
 * encrypted password, with the code placed in the URL path. When the reply status is 0, the token
 * in the reply's obj is passed to RegisterSecondActivity. The agreement checkbox enables or
 * disables the register button.
 */
package com.syrania.exbook.ui.register;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.common.CryptoUtils;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TouchListener;
import com.syrania.exbook.utils.TestLogger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFirstActivity extends BaseActivity {
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText smsCodeEdit;
	private TextView sendCodeText;
	private TextView agreementText;
	private Button registerButton;
	private CheckBox agreeCheckBox;
	/**
	 * Seconds left before a new code can be requested; it is set to 120 only after a successful
	 * SMS request and lowered by one each second through startCountdown.
	 */
	private int countdownSeconds;
	/**
	 * Created with the activity on the main thread, so the posted countdown runnables run on the
	 * UI thread and can change sendCodeText.
	 */
	private final Handler countdownHandler = new Handler();

	@Override
	protected void onDestroy() {
		// Removes the pending one-second step so the countdown chain stops and no longer touches
		// this destroyed activity's views.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected boolean setIsTitleBar() {
		return true;
	}

	@Override
	public int getContentId() {
		return R.layout.activity_reginster_first;
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	protected void initView() {
		usernameEdit = (EditText) findViewById(R.id.el_username);
		passwordEdit = (EditText) findViewById(R.id.el_password);
		smsCodeEdit = (EditText) findViewById(R.id.el_sms_code);
		registerButton = (Button) findViewById(R.id.btn_register_next);
		sendCodeText = (TextView) findViewById(R.id.btn_send_code);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_is_agree);
		agreementText = (TextView) findViewById(R.id.tv_user_agreement);

	}

	@Override
	protected void initData() {
		// The box starts checked, so the register button starts enabled; only the click listener
		// below changes the button's state.
		agreeCheckBox.setChecked(true);
		mTitleNameTv.setText("注册");
		mBarSearchTv.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initListener() {
		// 注册
		registerButton.setOnTouchListener(new TouchListener());
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordEdit.getText().toString();
				String smsCode = smsCodeEdit.getText().toString();
				String mobile = usernameEdit.getText().toString();
				// The phone check runs first and short-circuits, so at most one toast appears:
				// with an empty number, only the phone message shows and the password is not
				// checked.
				if (isValidPhone(mobile) && isValidPassword(password, smsCode)) {
					register(mobile, password, smsCode);
				}
			}
		});

		// 发送验证码
		sendCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = usernameEdit.getText().toString();
				if (isValidPhone(mobile)) {
					// Both callbacks in requestSmsCode dismiss this dialog, whether the request
					// succeeds or fails.
					showProgressDialog("请求发送短信中,请稍后...");
					requestSmsCode(mobile);
				}
			}
		});

		// 是否同意用户协议
		agreeCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only user clicks reach this listener; the setChecked call in initData does not,
				// which is why the button's default is left enabled.
				if (agreeCheckBox.isChecked()) {
					registerButton.setEnabled(true);
				} else {
					registerButton.setEnabled(false);
				}
			}
		});

		// 用户协议
		agreementText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", "用户协议");
				intent.putExtra("url", "http://203.0.113.10:8080/stp/books/agreement.html");
				startActivity(intent);
			}
		});
	}

	private void register(String mobile, String password, String smsCode) {
		showProgressDialog("账号注册中,请稍后...");
		HttpUtils httpUtils = new HttpUtils();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			// Only the password is encrypted before sending; the SMS code travels in the URL path
			// below, not in the body.
			jsonObject.put("pwd", CryptoUtils.encryptPassword(password));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "https://app.swapshop.example/stp/user/register/mobile/" + smsCode;

		// No token exists yet at this step, so the first argument is null.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, HttpDealUtils.buildJsonParams((String) null, jsonObject.toString()),
				new JsonCallback<RespondBean>(RespondBean.class) {
					@Override
					protected void onSuccess(RespondBean result) {
						int status = result.getStatus();
						dismissProgressDialog();
						if (status == 0) {
							TestLogger.verbose("注册成功");
							ToastUtils2.show("注册成功");
							// The obj field of the reply carries the session token; the second
							// screen uses it for the profile update and saves it.
							String token = result.getObj();
							Intent intent = new Intent(mContext, RegisterSecondActivity.class);
							intent.putExtra("token", token);
							startActivity(intent);
						} else {
							ToastUtils2.show(result.getMsg());
							TestLogger.verbose(result.getMsg());
						}
					}

					@Override
					protected void onFailure(String msg) {
						dismissProgressDialog();
						TestLogger.verbose("注册失败:" + msg);
						ToastUtils2.show("网络开小差了,请稍后再试");
					}
				});
	}

	/**
	 * Calls itself through postDelayed once per second: with 120 seconds left it shows "120秒",
	 * then "119秒" and so on, and at 0 it restores the prompt and re-enables the text.
	 */
	private void startCountdown() {
		// Disabling at every step stops taps from requesting another code while the count is
		// running.
		sendCodeText.setEnabled(false);
		sendCodeText.setText(countdownSeconds + "秒");
		if (countdownSeconds == 0) {
			sendCodeText.setEnabled(true);
			sendCodeText.setText("获取验证码");
		} else {
			countdownHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countdownSeconds -= 1;
					startCountdown();
				}
			}, 1000);
		}
	}

	private void requestSmsCode(String mobile) {
		String urlStr = "https://app.swapshop.example/stp/smscode/register";
		HttpUtils httpUtils = new HttpUtils();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, urlStr,
				HttpDealUtils.buildJsonParams("null", jsonObject.toString()),
				new JsonCallback<RespondBean>(RespondBean.class) {

					@Override
					protected void onSuccess(RespondBean result) {
						dismissProgressDialog();
						int status = result.getStatus();
						if (status == 0) {
							TestLogger.verbose("验证码发送成功");
							ToastUtils2.show("验证码已发送,请注意查收");
							// Starts the countdown only after the server confirms the code was
							// sent; a failed request leaves the text clickable.
							countdownSeconds = 120;
							startCountdown();
						} else {
							TestLogger.verbose("验证码发送失败" + result.getMsg());
							ToastUtils2.show(result.getMsg());
						}
					}

					@Override
					protected void onFailure(String msg) {
						dismissProgressDialog();
						TestLogger.verbose("请求发送短信验证码失败");
						ToastUtils2.show("网络开小差了,请稍后再试");
					}
				});
	}

	/**
	 * Shows a toast for the first problem found; the length of 11 is the only format rule here, so
	 * any 11-character entry passes.
	 */
	protected boolean isValidPhone(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils2.show("手机号码不能为空");
			return false;
		}
		if (phoneNumber.length() != 11) {
			ToastUtils2.show("请输入正确的手机号");
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order (password empty, password shorter than 6, code empty) and stop at the
	 * first failure; for example, a 5-character password shows the length toast.
	 */
	private boolean isValidPassword(String password, String smsCode) {
		if (TextUtils.isEmpty(password)) {
			ToastUtils2.show("密码不能为空");
			return false;
		}
		if (password.length() < 6) {
			ToastUtils2.show("密码长度不能小于6位数");
			return false;
		}
		if (TextUtils.isEmpty(smsCode)) {
			ToastUtils2.show("验证码不能为空");
			return false;
		}
		return true;
	}
}
