/*
 * Binds one row of a borrowable-book list and runs the borrow request that starts from its button.
 * bindData accepts either a borrow log or a bare book record and keeps both in fields that the
 * click path reads later. requestBorrow checks due date, ownership, school and certification for
 * non-personal books, then asks for a message in a dialog. Personal books go through the exchange
 * manager and a chat message to the owner; other books first sync the owner's data by PUT and then
 * post the borrow request, with a progress dialog that the final callback dismisses.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 借阅和交换
 */
public class BookBorrowHolder extends BaseViewHolder {

	private ImageView coverImage, statusImage;
	private TextView titleView, authorView, labelView, scoreView, borrowButton;
	private RatingBar ratingBar;
	private RelativeLayout bookInfoLayout;

	private BitmapUtils bitmapUtils;
	/**
	 * Rebound on each bindData; the button listener reads both fields at click time, so a reused
	 * row acts on its latest data.
	 */
	private BookInfo bookInfo;
	private SearchBookBean.Borrowlog borrowLog;

	public BookBorrowHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
		super(context, parent, adapter);
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup root) {
		// Inflated with no parent, so the row view is not attached here and the adapter decides
		// where it goes.
		return inflater.inflate(R.layout.item_can_borrow, null);
	}

	@Override
	protected void initViews(View convertView) {
		bookInfoLayout = (RelativeLayout) find(R.id.rly_book_info);
		coverImage = (ImageView) find(R.id.iv_res_book_cover);
		titleView = (TextView) find(R.id.tv_book_name);
		authorView = (TextView) find(R.id.tv_book_author);
		ratingBar = (RatingBar) find(R.id.search_assess_star);
		scoreView = (TextView) find(R.id.tv_score_num);
		borrowButton = (TextView) find(R.id.tv_borrow);
		labelView = (TextView) find(R.id.label);
	}

	@Override
	protected void bindData(Object data, int pos) {

		// 数据可能是借阅记录,也可能直接是BookInfo
		try {
			// A bare BookInfo fails this cast and lands in the catch, leaving borrowLog null; such
			// rows still display but requestBorrow returns at its first check.
			borrowLog = (SearchBookBean.Borrowlog) data;
			bookInfo = borrowLog.getBook();
		} catch (ClassCastException e) {
			borrowLog = null;
			bookInfo = (BookInfo) data;
		}

		if (data != null) {
			// Type 1 marks a personal book; every other type, and any row without a borrow log, is
			// labelled as a library book.
			if (borrowLog != null && borrowLog.getType() == 1) {
				labelView.setText("个人");
				labelView.setBackgroundResource(R.color.bar_theme_back);
			} else {
				labelView.setText("图书馆");
				labelView.setBackgroundResource(R.color.green_label);
			}
			titleView.setText(bookInfo.getTitle());
			authorView.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
			// The rating bar shows half the score, so a score of 8 fills 4 stars.
			ratingBar.setRating(bookInfo.getScore() / 2);
			// With no comments the score is hidden; otherwise "#.0" keeps one decimal, e.g. 8.56
			// prints as 8.6 and 0.5 as .5 because no integer digit is forced.
			if (bookInfo.getCommnetnum() == 0) {
				scoreView.setText("暂无评价");
			} else {
				scoreView.setText(new DecimalFormat("#.0").format(bookInfo.getScore()) + "分");
			}
			com.bumptech.glide.Glide.with(context).load(bookInfo.getPic()).placeholder(R.drawable.book_cover)
					.error(R.drawable.book_cover).crossFade().into(coverImage);

			borrowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestBorrow();
				}
			});
		}
	}

	private void clearState() {
	}

	/**
	 * @Title: requestBorrow
	 * @Description: 发起借阅操作
	 */
	private void requestBorrow() {

		// Rows built from a bare BookInfo have no borrow log and cannot start a borrow.
		if (borrowLog == null) {
			return;
		}
		// 如果是个人的书籍,不需要进行判断
		if (!(borrowLog.getType() == 1)) {
			UserBean user = DbHelper.getLastUser(context);
			// Stays 0 if the due date is missing or fails to parse, so the check below then always
			// reports the book as expired.
			long endtime = 0;
			try {
				String time = HttpDealUtils.parseTimestamp(borrowLog.getEdate(), "yyyy-MM-dd");
				// The parsed value is compared with System.currentTimeMillis, so it is taken as
				// epoch milliseconds.
				endtime = Long.parseLong(time);
			} catch (Exception e) {

			}
			
			//判断当前时间和图书到期时间(可借时间)
			long current = System.currentTimeMillis();
			TestLogger.debug("当前时间:" + current
					+ "   到期时间:" + endtime);
			if (current > endtime) {
				ToastUtils2.showToast("该书已到期,无法发起借阅");
				return;
			}
			// The log's user id is a string, so the current user's numeric id is turned into a
			// string before comparing.
			if (borrowLog.getUserid().equals("" + user.getId())) {
				ToastUtils2.showToast("亲,不能向自己借书喔");
				return;
			}
			if (!user.getSchool().equals(borrowLog.getUser().getSchool())) {
				ToastUtils2.showToast("对方与您不同校，无法借阅");
				return;
			}
			// Status 0 means the user has no certified library card; the dialog offers
			// ensureCertified and the borrow stops here either way.
			if (user.getStatus() == 0) {
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
				builder.setTitle(R.string.prompt);
				builder.setMessage("您还未认证借阅证,无法发起借阅");
				builder.setPositiveButton("我要认证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ensureCertified();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
				return;
			}
		}

		View layout = View.inflate(context, R.layout.edit_msg_layout, null);
		final EditText input = (EditText) layout.findViewById(R.id.et_content_msg);
		input.setText("你好,这本书能借我看看吗?");

		new CustomAlertDialog.Builder(context).setTitle("请输入借阅留言:").setView(layout)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ToastUtils2.hideKeyboard(input);
						String msg = input.getText().toString();
						// Personal books: the exchange manager records the exchange with the
						// message and the book title joined by "|||", and the id it returns is
						// sent to the owner in a chat message.
						if (borrowLog.getType() == 1) {
							BookExchangeManager.getInstance((BaseActivity) context)
									.updateExchangeWithListener(bookInfo.getId(),
											Integer.parseInt(borrowLog.getUserid()),
											msg + "|||《" + bookInfo.getTitle() + "》", new HttpCallback<BaseBean>() {

												@Override
												public void onSucceed(int what, com.yolanda.nohttp.rest.Response<BaseBean> response) {
													// The response object arrives as a Double, so it is
													// unboxed and truncated to an int id, e.g. 42.0
													// becomes 42.
													int balanceId = new Double((Double) response.get().getObj())
															.intValue();
													sendChatMessage(balanceId);
												}

												@Override
												public void onFailed(int what, com.yolanda.nohttp.rest.Response<BaseBean> response) {

												}
											});
						} else {
							((BaseActivity) context).showProgressDialog("发起借阅中...");
							// Library books: the progress dialog opened just above is closed only
							// by borrowCallback, after the sync and the POST finish.
							syncBorrowInfo(msg);
							ToastUtils2.showToast("发起借阅过程较长,请耐心等候...");
						}
						dialog.dismiss();
					}

				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						ToastUtils2.hideKeyboard(input);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * @Title: sendChatMessage
	 * @Description: 发送聊天消息
	 * @param balanceId
	 * @return void 返回类型
	 */
	private void sendChatMessage(int balanceId) {
		// The chat goes to the owner named in the borrow log, carrying book details and the
		// exchange id as message attributes.
		UserBean friend = borrowLog.getUser();
		String txtBody = "你有一条借阅请求";
		EMMessage message = EMMessage.createTxtSendMessage(txtBody, friend.getUname());
		message.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
		message.setAttribute("bookname", bookInfo.getTitle());
		message.setAttribute("author", bookInfo.getAuthor());
		// The picture attribute is set only when the book has one; the other attributes are set
		// unconditionally.
		if (bookInfo.getPic() != null) {
			message.setAttribute("bookpic", bookInfo.getPic());
		}
		message.setAttribute("bookisbn", bookInfo.getIsbn());
		message.setAttribute("borrowid", balanceId);
		message.setAttribute("booktype", 1);
		message.setAttribute("ps", "1");
		ChatMessageSender.send(context, message);
		// After sending, the chat with the owner is opened so the user sees the request.
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("uname", friend.getUname());
		intent.putExtra("nickName", friend.getNickname());
		context.startActivity(intent);
	}

	/**
	 * @Title: ensureCertified
	 * @Description: 进行借书证的认证
	 * @return void 返回类型
	 */
	private void ensureCertified() {
		String mobile = DbHelper.getLastUser(context).getMobile();
		// Certification needs a bound phone: without one the user is offered the bind-phone
		// screen, otherwise the library certification screen opens directly.
		if (mobile == null) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
			builder.setTitle(R.string.prompt);
			builder.setMessage("您还未绑定手机号,是否先去绑定手机");
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(context, BindPhoneActivity.class);
					intent.putExtra("type", 1);
					context.startActivity(intent);
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LibraryCertifiActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * @Title: syncBorrowInfo
	 * @Description: 同步对方借阅信息后发送借阅请求
	 * @param msg
	 * @return void 返回类型
	 */
	private void syncBorrowInfo(final String msg) {

		HttpUtils httpUtils = new HttpUtils(30 * 1000);
		String url = "https://app.bookshare.example/stp/user/libbook/" + borrowLog.getUserid();
		RequestParams params = HttpDealUtils.buildTokenParams(HttpDealUtils.getToken());
		// Whatever the outcome, success with any status or a failure, the borrow request is sent
		// next, so the sync never blocks borrowing.
		httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new JsonCallback<RespondBean>(RespondBean.class) {

			@Override
			protected void onSuccess(RespondBean t) {
				// 发送借阅请求
				if (t.getStatus() == 0) {
					// Only status 0 is logged; both branches continue the same way.
					TestLogger.debug("同步对方借阅信息成功");
					sendBorrowRequest(msg);
				} else {
					sendBorrowRequest(msg);
				}
			}

			@Override
			protected void onFailure(String error) {
				sendBorrowRequest(msg);
			}
		});
	}

	/**
	 * @Title: sendBorrowRequest
	 * @Description: 发送借阅请求
	 * @param msg
	 * @return void 返回类型
	 */
	private void sendBorrowRequest(String msg) {
		// A JSONException here only prints a stack trace, and the request is still sent with
		// whatever fields were put.
		JSONObject object = new JSONObject();
		try {
			object.put("userFrom", borrowLog.getUserid());
			object.put("bookCode", borrowLog.getBarcode());
			object.put("message", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		// The JSON body travels with the current token through the helper that builds the request
		// parameters.
		RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), object.toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.bookshare.example/stp/exchange", params, borrowCallback);
	}

	/**
	 * Ends the library borrow flow: both outcomes close the progress dialog opened in
	 * requestBorrow and tell the user the result.
	 */
	private RequestCallBack<String> borrowCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			((BaseActivity) context).dismissProgressDialog();
			String json = responseInfo.result;
			TestLogger.verbose("发起借阅请求成功:" + json);
			RespondBean bean = JsonUtil.fromJson(json, RespondBean.class);
			// Status 0 is success; otherwise the server's own message is shown.
			if (bean.getStatus() == 0) {
				ToastUtils2.showToast("发起借阅请求成功");
			} else {
				ToastUtils2.showToast(bean.getMsg());
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			((BaseActivity) context).dismissProgressDialog();
			TestLogger.verbose("发起借阅请求失败:" + msg);
			ToastUtils2.showToast("发起借阅请求失败");
		}
	};
}
