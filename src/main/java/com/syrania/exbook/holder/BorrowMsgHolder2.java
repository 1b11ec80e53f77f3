/*
 * Shows one row of a book-borrowing request between the current user and another user or a
 * library, and runs the actions the row offers. bindData picks the label, name, avatar, hint text
 * and action button from the message type, the status and whether the current user sent the
 * request; the button's text then decides what a tap does. Agreeing or receiving goes through
 * BookExchangeManager for personal loans, or through direct PUT requests for library loans, where
 * receiving also needs an SMS code with a resend countdown. On success the holder posts a
 * RefrushEvent on EventBus, fetches the book by the message's bind id, opens the chat screen and
 * sends a chat text message carrying the book's attributes. Dialogs and callbacks read shared
 * fields such as borrowMsg, msgType, getCodeButton and countdownSeconds, so they act on the
 * message most recently bound to this holder.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.BorrowMsgBean;
import com.syrania.exbook.bean.RefrushEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.ChatMessageSender;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowMsgHolder2 extends BaseViewHolder {
	private TextView labelView;
	private RoundImageView avatarView;
	private TextView nameView;
	private ImageView sexView;
	private TextView hintView;
	private TextView timeView;
	private TextView agreeButton;
	private BaseActivity activity;
	/**
	 * Replaced on every bindData call and read later by the click handlers, dialogs and network
	 * callbacks.
	 */
	private BorrowMsgBean.BorrowMsg borrowMsg;
	/**
	 * Copy of the bound message's msgtype that the click handlers branch on; sendBorrowMessage
	 * reads borrowMsg.getMsgtype() directly instead.
	 */
	int msgType;
	private TextView getCodeButton;
	private EditText codeInput;
	/**
	 * Seconds left before another SMS code may be requested. It is kept on the holder rather than
	 * the dialog, so reopening the code dialog while it is above zero keeps the button disabled.
	 */
	private int countdownSeconds;
	public final static int LIBRARY_TYPE = 2;// 借阅图书馆和个人的类型
	public final static int AGREED_STATUS = 3;// 图书馆和个人的同意状态
	public BorrowMsgHolder2(Context context, ViewGroup root, BaseAdapter adapter) {
		super(context, root, adapter);
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(R.layout.item_borrow_new_msg, null);
	}

	@Override
	protected void initViews(View root) {
		// The holder's context must be a BaseActivity, because progress dialogs and activity
		// starts go through it; any other context fails with a ClassCastException here.
		activity = (BaseActivity)context;
		findViews(root);
	}

	@Override
	protected void bindData(Object data, int position) {
		borrowMsg = (BorrowMsgBean.BorrowMsg) data;
		msgType = borrowMsg.getMsgtype();
		// 借阅方式 2为图书馆
		if (msgType == LIBRARY_TYPE) {
			labelView.setText("图书馆");
			labelView.setBackgroundColor(activity.getResources().getColor(R.color.green_label));
		}else{
			labelView.setText("个人");
			labelView.setBackgroundColor(activity.getResources().getColor(R.color.bar_theme_back));
		}
		UserBean user = borrowMsg.getUser();
		String nickName = user.getNickname();
		// Falls back to the account name when the user has no nickname.
		nameView.setText(nickName != null ? nickName : user.getUname());
		UiHelper.setSexIcon(sexView, user.getSex());
		// The locally stored current user, whose id is compared with the sender to choose the
		// wording for each status.
		UserBean myInfo = DbHelper.getUser(context);
		String avatarUrl = (String) avatarView.getTag();
		try {
			// Skips reloading when the tag already holds this URL, which avoids reloading a
			// recycled row that shows the same user. A null image URL loads the default head.
			if (user.getImg() == null || !user.getImg().equals(avatarUrl)) {
				HttpDealUtils.loadImage(avatarView, user.getImg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tag is written after the load so that the next bind of this row can compare against
		// the URL it now shows.
		avatarView.setTag(user.getImg());
		String content = borrowMsg.getContent();
		String bookName = "";
		// Takes the book title with its brackets from the message text. For "借阅《三体》", startIndex
		// is 2 and endIndex is 6, giving "《三体》". With no 《 the whole text is used, and with no 》
		// endIndex becomes 0, so the text from 《 to the end is used.
		int startIndex =  content.indexOf("《");
		int endIndex =  content.indexOf("》")+1;
		if (startIndex == -1) {
			bookName = content.substring(0);
		}else {
			bookName = endIndex > startIndex ? content.substring(startIndex, endIndex) : content.substring(startIndex);
		}
		// The sender of the message is the side asking to borrow, so each branch words the hint
		// from that side or from the lender's side. A status outside 0 to 9 changes nothing, so a
		// recycled row keeps its previous hint and button.
		switch (borrowMsg.getStatus()) {
		case 0:// 未同意
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("您向ta借阅" + bookName);
				// The requester's "等待回复" button is enabled, but the click handler below reacts
				// only to "收书" and "同意", so tapping it does nothing.
				setActionButton(true,"等待回复",R.color.bar_theme_back);
			} else {
				hintView.setText("对方向你借阅" + bookName);
				setActionButton(true,"同意",R.color.white);
			}
			break;
		case 1:// 同意
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("对方已同意借阅" + bookName);
				// After agreement only the requester gets the enabled "收书" button that starts the
				// receive flow.
				setActionButton(true,"收书",R.color.white);
			} else {
				hintView.setText("您已同意借出" + bookName);
				setActionButton(false,"已同意",R.color.bar_theme_back);
			}
			break;
		case 2:// 收到
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("你已收到" + bookName);
				setActionButton(false,"已收到",R.color.grey_white);
			} else {
				hintView.setText("对方已收到" + bookName);
				setActionButton(false,"已收到",R.color.grey_white);
			}
			break;
		case 3:// 撤销
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("你已撤销借阅" + bookName);
				setActionButton(false,"已撤销",R.color.grey_white);
			} else {
				hintView.setText("对方已取消借阅" + bookName);
				setActionButton(false,"已取消",R.color.red);
			}
			break;
		case 4:// 拒绝
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("对方拒绝借出" + bookName);
				setActionButton(false,"已拒绝",R.color.red);
			} else {
				hintView.setText("你已拒绝借出" + bookName);
				setActionButton(false,"已拒绝",R.color.grey_white);
			}
			break;
		case 5:// 取消
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("对方已取消借出" + bookName);
				setActionButton(false,"已取消",R.color.red);
			} else {
				hintView.setText("你已撤销借出" + bookName);
				setActionButton(false,"已撤销",R.color.grey_white);
			}
			break;
		case 6:// 已借给他人
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("对方已向他人借出" + bookName);
				setActionButton(false,"已取消",R.color.red);
			} else {
				hintView.setText("你已把" + bookName + "借给他人");
				setActionButton(false,"已取消",R.color.red);
			}
			break;
		case 7:// 已过期或已还回图书馆
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("已过期或已还回图书馆--" + bookName);
				setActionButton(false,"已取消",R.color.red);
			} else {
				hintView.setText("已过期或已还回图书馆" + bookName);
				setActionButton(false,"已取消",R.color.red);
			}
			break;
		case 8:// 召回
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("书的主人发布了召回,请尽快归还");
				setActionButton(false,"召回中",R.color.red);
			} else {
				hintView.setText("书的主人发布了召回,请尽快归还");
				setActionButton(false,"召回中",R.color.red);
			}
			break;
		// Status 9 shows the same text and button as status 2.
		case 9:
			if (borrowMsg.getSender() == myInfo.getId()) {
				hintView.setText("你已收到" + bookName);
				setActionButton(false,"已收到",R.color.grey_white);
			} else {
				hintView.setText("对方已收到" + bookName);
				setActionButton(false,"已收到",R.color.grey_white);
			}
			break;
		default:
			break;
		}
		// Only month and day are shown; the year and time of day are dropped.
		String timeString = HttpDealUtils.formatTime(borrowMsg.getCreatetime(), "MM-dd");
		timeView.setText(timeString);
		// A new listener is set on every bind, so a recycled row never keeps the action of the
		// message it showed before.
		agreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action is chosen by comparing the button text written by setActionButton, so
				// these labels must stay identical to the ones set in the status switch.
				if ("收书".equals(agreeButton.getText())) {// 处理收书
					//图书馆的收书添加验证码验证
					if (msgType == LIBRARY_TYPE) {
						showCheckCodeDialog();
					}else {
						showReceiveDialog();
					}
				}else if ("同意".equals(agreeButton.getText())) {// 处理同意借书
					View contentEditLayout = View.inflate(context, R.layout.edit_msg_layout, null);
					EditText contentEdit = (EditText) contentEditLayout
							.findViewById(R.id.et_content_msg);
					contentEdit.setHint("传给好友之前,先写个一句话书评吧!");
					new CustomAlertDialog.Builder(context).setTitle("提示").setMessage("是否同意借出此书")
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											int msgId = borrowMsg.getId();
											if (msgType == LIBRARY_TYPE) {// 同意图书馆借出
												// This progress dialog is dismissed in
												// agreeHttpCallback on both success and failure; the
												// personal path shows none.
												activity.showProgressDialog("执行操作中,请稍后...");
												agreeBorrow(msgId);
											}else {//个人借出处理
												// Sets the exchange status to 1, the status the row
												// then shows as "已同意", and reports the result to
												// lendAgreeCallback.
												BookExchangeManager.getInstance(activity).updateExchangeWithListener(borrowMsg.getId(), 1, null, lendAgreeCallback);
											}
										}
									}).setNegativeButton(R.string.cancel, null).create().show();	
						
					
				}
			}
		});
		avatarView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(context, FriendInfoActivity.class);
					// The user id is passed to the profile screen as a string extra.
					intent.putExtra("userId", "" + borrowMsg.getUser().getId());
					context.startActivity(intent);
			}
		});
	}

	/**
	 * Receive flow for personal loans: after confirmation the exchange status is set to 2, the
	 * status shown as "已收到", and receiveConfirmCallback handles the result.
	 */
	private void showReceiveDialog(){
		new CustomAlertDialog.Builder(context).setTitle("提示").setMessage("您是否确认已收到纸质书籍")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 确认收到纸质书籍,修改借阅状态
								BookExchangeManager.getInstance(activity).updateExchangeWithListener(borrowMsg.getId(), 2,"123", receiveConfirmCallback);
							}
						}).setNegativeButton(R.string.cancel, null).create().show();
	}
	/**
	 * 设置处理按钮
	 * @param isClickable 是否可点击
	 * @param text  显示文字
	 * @param textColor 字体颜色
	 */

	private void setActionButton(boolean isClickable,String text,int textColor){
		// An enabled button always gets white text and ignores textColor, and its background is
		// chosen by the label. A disabled button gets a transparent background, right padding only
		// and the given text color.
		if (isClickable) {
			agreeButton.setEnabled(isClickable);
			agreeButton.setText(text);
			agreeButton.setTextColor(context.getResources().getColor(R.color.white));
			if ("收书".equals(text)) {
				agreeButton.setBackgroundResource(R.drawable.selector_check_btn);
			}else if("等待回复".equals(text)){
				agreeButton.setBackgroundResource(R.drawable.dengdaihuifu);
				
			} else {
				agreeButton.setBackgroundResource(R.drawable.tongyi);
			}
			// Padding is set after the background because setting a background can replace the
			// view's padding with the drawable's own.
			agreeButton.setPadding(ToastUtils2.dp2px(15), ToastUtils2.dp2px(5),
					ToastUtils2.dp2px(15), ToastUtils2.dp2px(5));
		}else {
			agreeButton.setEnabled(isClickable);
			agreeButton.setBackgroundResource(R.color.transparent);
			agreeButton.setPadding(0, 0, ToastUtils2.dp2px(5), 0);
			agreeButton.setText(text);
			agreeButton.setTextColor(context.getResources().getColor(textColor));
		}
	}
	/**
	 * 发送验证码
	 */
	private void sendSmsCode(){
		// The loading dialog is dismissed in both onResult and onError.
		final LoadingDialog loadingDialog = UiHelper.showLoadingDialog(context);
		
		JSONObject jsonParam = new JSONObject();
		try {
			// The code is requested for the mobile number of the stored current user.
			UserBean info = DbHelper.getUser(context);
			jsonParam.put("mobile", info.getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		// POSTs the JSON body together with the token, and the response is parsed into a
		// RespondBean before onResult is called.
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://app.lendshelf.example/stp/smscode/exchange",
				HttpDealUtils.getJsonParams(HttpDealUtils.getToken(), jsonParam.toString()),
				new JsonCallback<RespondBean>(RespondBean.class) {

					@Override
					protected void onResult(RespondBean respondBean) {
						loadingDialog.dismiss();
						// Status 0 means the code was sent: the button is disabled and the
						// countdown starts from 120.
						if (respondBean.getStatus() == 0) {
							ToastUtils2.showToast("验证码已发送");
							countdownSeconds = 120;
							getCodeButton.setEnabled(false);
							startCountdown();
							TestLogger.verbose("验证码发送成功");
						} else {
							ToastUtils2.showToast(respondBean.getMsg());
							TestLogger.verbose("验证码发送失败");
						}
					}

					@Override
					protected void onError(String error) {
						TestLogger.verbose("验证码发送失败:" + error);
						ToastUtils2.showToast("验证码发送失败,请尝试重试");
						loadingDialog.dismiss();
					}
				});

	}
	/**
	 * 设置120倒计时
	 */
	private void startCountdown(){
		
		// Counts down before displaying, so starting from 120 the button first shows "119秒". When
		// a call brings the count below 1, the button is enabled and reset to "获取验证码", and no
		// further tick is posted.
		countdownSeconds --;
		if (countdownSeconds < 1) {
			getCodeButton.setEnabled(true);
			getCodeButton.setText("获取验证码");
			return;
		}
		getCodeButton.setText(countdownSeconds + "秒");
		
		// Each tick schedules the next one a second later on the looper of the calling thread, so
		// the chain ends only through the check above.
		new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
								startCountdown();
							}
				}, 1000);
					
	}
	/**
	 * 显示验证码对话框
	 */
	
	private void showCheckCodeDialog(){
		
		// A fresh view is inflated each time and the fields are pointed at it, so a running
		// countdown keeps updating the button of the newest dialog.
		View inflateView = View.inflate(context, R.layout.popwindow_check_code, null);
		getCodeButton = (TextView) inflateView.findViewById(R.id.tv_get_code);
		codeInput = (EditText) inflateView.findViewById(R.id.et_content_msg);
		// Carries a countdown that is still running over into the new dialog, so no second code
		// can be requested before it ends.
		if (countdownSeconds > 0) {
			getCodeButton.setEnabled(false);
			getCodeButton.setText(countdownSeconds + "秒");
		}
		new CustomAlertDialog.Builder(context).setTitle("请输入验证码并确认收书").setView(inflateView)
				.setPositiveButton("确认收书",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ToastUtils2.hideSoftInput(codeInput);
										String checkCode = codeInput.getText().toString();
										// Only a non-empty code dismisses the dialog and is
										// submitted.
										if (TextUtils.isEmpty(checkCode)) {
											ToastUtils2.showToast("验证码不能为空");
										}else {
											dialog.dismiss();
											confirmReceive(checkCode);
										}
									}
								}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ToastUtils2.hideSoftInput(codeInput);
										dialog.dismiss();	
									}
								}).create().show();	
			
		// The listener is attached after the dialog is shown, and each tap requests a new SMS
		// code.
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSmsCode();
			}
		});
	}
	/**
	 * 确认收到图书馆借书
	 * @param code
	 */
	private void confirmReceive(String code){
		activity.showProgressDialog("操作中,请稍候...");
		// Connection timeout of 30000 ms, and both the message id and the entered code are sent in
		// the URL path.
		HttpUtils httpUtils = new HttpUtils(30000);
		String requestUrl = "https://app.lendshelf.example/stp/message/exchange/confirmation/" + borrowMsg.getId() + "/" + code; 
		TestLogger.debug("借书请求:"+requestUrl);
		RequestParams param = HttpDealUtils.getParams(HttpDealUtils.getToken());
		httpUtils.send(HttpRequest.HttpMethod.PUT, requestUrl, param,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								activity.dismissProgressDialog();
								String result = responseInfo.result;
								TestLogger.verbose("操作成功:" + result);
								RespondBean respondBean = JsonUtil.fromJson(
										result, RespondBean.class);
								// Status 0 sends the chat message with type 6 and posts the
								// refresh event. Status 407 is treated as a library card that must
								// be bound again. Any other status shows the server's message.
								if (respondBean.getStatus() == 0) {
									ToastUtils2.showToast("已确认收到纸质书籍");
									sendBorrowMessage("已确认收到纸质书籍", 6);
									//RefrushEvent事件刷新借阅列表
									EventBus.getDefault().post(new RefrushEvent(205));
								}else if (respondBean.getStatus() == 407) {// 需要重新绑定
									UiHelper.showConfirmDialog(activity, "您的借阅证已失效,或已更改密码,请重新绑定",rebindDialogListener);
								} else {
									ToastUtils2.showToast(respondBean.getMsg());
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On a network failure the progress dialog shown at the start of
								// this method is closed and a generic toast is shown.
								activity.dismissProgressDialog();
								TestLogger.verbose("操作不成功:" + msg);
								ToastUtils2.showToast("网络开小差了,请稍后再试");
								
							}
						});
	}
	
	private void findViews(View root) {
		labelView = (TextView) findView(R.id.label);
		avatarView = (RoundImageView) root.findViewById(R.id.riv_borrow_book);
		nameView = (TextView) root.findViewById(R.id.tv_borrow_uname);
		sexView = (ImageView) root.findViewById(R.id.iv_sex);
		hintView = (TextView) root.findViewById(R.id.tv_borrow_hint);
		timeView = (TextView) root.findViewById(R.id.tv_borrow_time);
		agreeButton = (TextView) root.findViewById(R.id.tv_agree);
	}
	/**
	 * 同意图书馆借书
	 * @param msgId
	 */
	private void agreeBorrow(int msgId) {
		
		// Library agree request: a PUT to the message's exchange path ending in 1, whose result
		// goes to agreeHttpCallback. The caller has already shown the progress dialog.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams httpParams = HttpDealUtils
				.getParams(HttpDealUtils.getToken());
		String requestURL = "https://app.lendshelf.example/stp/message/exchange/" + msgId
				+ "/1";
		httpUtils.send(HttpRequest.HttpMethod.PUT, requestURL, httpParams,
				agreeHttpCallback);

	}
	/**
	 * 同意图书馆借书的回调
	 */
	RequestCallBack<String> agreeHttpCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			TestLogger.verbose("同意借书返回结果:" + result);
			RespondBean respondBean = JsonUtil.fromJson(result,
					RespondBean.class);
			// The response is parsed before the progress dialog is dismissed, and the outcome uses
			// the same three cases as confirmReceive, but sends the chat message with type 3.
			activity.dismissProgressDialog();
			if (respondBean.getStatus() == 0) {
				ToastUtils2.showToast("已同意");
				sendBorrowMessage("我同意了你的借阅请求",3);
				//RefrushEvent借阅信息刷新标志
				EventBus.getDefault().post(new RefrushEvent(205));
			} else if (respondBean.getStatus() == 407) {// 需要重新绑定
				UiHelper.showConfirmDialog(activity, "您的借阅证已失效,或已更改密码,请重新绑定",
						rebindDialogListener);
			} else {
				ToastUtils2.showToast(respondBean.getMsg());
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure is only logged and the dialog closed; no toast is shown.
			TestLogger.error("网络错误,同意借书失败" + msg);
			activity.dismissProgressDialog();
		}
	};
	/**
	 * 重新绑定监听
	 */
	DialogInterface.OnClickListener rebindDialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Opens the screen for binding the library card again.
			Intent intent = new Intent(context, LibraryCertifiActivity.class);
			activity.startActivity(intent);
		}
	};
	/**
	 * 收到书籍确认
	 */
	HttpCallback receiveConfirmCallback = new HttpCallback<BaseBean>() {

		@Override
		public void onSucceed(int what, Response<BaseBean> response) {
			// Posts a refresh event carrying 2 and then sends the chat message with type 6; a
			// failure shows only a toast.
			EventBus.getDefault().post(new RefrushEvent(205,2));
			sendBorrowMessage("已确认收到书籍", 6);
		}
		@Override
		public void onFailed(int what, Response<BaseBean> response) {
			ToastUtils2.showToast("操作失败");
		}
	};
	/**
	 * 个人同意借书回调
	 */
	HttpCallback lendAgreeCallback = new HttpCallback<BaseBean>() {
		@Override
		public void onSucceed(int what, Response<BaseBean> response) {
			// Posts a refresh event carrying 1 and then sends the chat message with type 3.
			EventBus.getDefault().post(new RefrushEvent(205,1));
			sendBorrowMessage("我同意了你的借阅请求", 3);
		}
		@Override
		public void onFailed(int what, Response<BaseBean> response) {
			ToastUtils2.showToast("操作失败");
		}
	};
	/***
	 * 发送借阅消息
	 * @param msgBody 消息内容
	 * @param type 消息类型
	 */
	private void sendBorrowMessage(String msgBody, final int type) {
		// Library loans load the book from the exchange endpoint and personal loans from the
		// personal book endpoint, both by the message's bind id. Both paths end in
		// sendBookMessage, and a failed load shows a toast without sending.
		if (borrowMsg.getMsgtype() == LIBRARY_TYPE) {
			loadExchangeBook(msgBody,type);
		}else {
			loadPersonalBook(msgBody, type);
		}
		
	}
	/**
	 * 加载个人借书
	 * @param msgBody 消息
	 */
	private void loadPersonalBook(String msgBody,final int type) {
		// The personal endpoint returns a borrow record, and the book is taken from it.
		BeanRequest personBeanRequest = new BeanRequest(
				"https://app.lendshelf.example/stp/book/personal/" + borrowMsg.getBindId(),
				BorrowLogBean.class);

		RequestManager.getInstance().request(activity, 0, personBeanRequest,
				new HttpCallback<BaseBean>() {

					@Override
					public void onSucceed(int what, Response<BaseBean> response) {
						BorrowLogBean borrowLogBean = (BorrowLogBean) response
								.get().getObj();
						BookInfo bookInfo = borrowLogBean.getBook();
						sendBookMessage(msgBody, type, bookInfo);

					}

					@Override
					public void onFailed(int what, Response<BaseBean> response) {
						ToastUtils2.showToast("借阅消息发送失败");

					}
				}, false, false);
	}
	/**
	 * 加载图书信息进行借阅
	 * @param msgBody
	 * @param type
	 */
	private void loadExchangeBook(String msgBody,final int type) {
		// The exchange endpoint is parsed directly into a BookInfo.
		BeanRequest bookBeanRequest = new BeanRequest(
				"https://app.lendshelf.example/stp/book/exchange/" + borrowMsg.getBindId(), BookInfo.class);
		RequestManager.getInstance().request(activity, 0, bookBeanRequest,
				new HttpCallback<BaseBean>() {

					@Override
					public void onSucceed(int what, Response<BaseBean> response) {
						BookInfo bookInfo = (BookInfo) response.get().getObj();
						sendBookMessage(msgBody, type, bookInfo);

					}

					@Override
					public void onFailed(int what, Response<BaseBean> response) {
						ToastUtils2.showToast("借阅消息发送失败");

					}
				}, false, false);
	}
	/***
	 * 发送借阅消息
	 * @param msgBody 消息内容
	 * @param msgType 借阅类型
	 * @param bookInfo 借阅书信息
	 */
	private void sendBookMessage(String msgBody, final int msgType,
			BookInfo bookInfo) {
		// The chat message is addressed to the other user's account name, with the book details
		// attached as message attributes.
		EMMessage bookMessage = EMMessage.createTxtSendMessage(msgBody,
				borrowMsg.getUser().getUname());
		bookMessage.setAttribute("bookname", bookInfo.getTitle());
		bookMessage.setAttribute("author", bookInfo.getAuthor());
		// The picture attribute is added only when the book has one.
		if (bookInfo.getPic() != null)
			bookMessage.setAttribute("bookpic", bookInfo.getPic());
		bookMessage.setAttribute("bookisbn", bookInfo.getIsbn());
		bookMessage.setAttribute("borrowid", borrowMsg.getId());
		// The "booktype" attribute takes the type argument given to this method, which shadows the
		// msgType field.
		bookMessage.setAttribute("booktype", msgType);
		bookMessage.setAttribute("ps", "0");
		// Opens the chat screen with the other user's names and parcelled user object before the
		// book message is sent.
		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.putExtra("uname", borrowMsg.getUser().getUname());
		chatIntent.putExtra("nickName", borrowMsg.getUser().getNickname());
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", borrowMsg.getUser());
		chatIntent.putExtras(bundle);
		context.startActivity(chatIntent);
		ChatMessageSender.send(context, bookMessage);

	}

}
