/*
 * Renders one borrow-log row in a book's reader list and handles the borrow, recall and pass-on
 * actions that start from it. bindData chooses the row's user and reads the item kind (getmType 1
 * or anything else). Those two values then set the button label and the info line, and they decide
 * which request path onClick takes. A tap on the main button either confirms a recall through
 * BookExchangeManager, whose callback then chats the holder, or runs askBorrow, which checks
 * library items for school and certification before calling sendBorrowRequest. Library borrows go
 * through a sync PUT and then a JSON POST, and a successful borrow of either kind ends in
 * sendBorrowMessage, which sends a chat message and opens the chat screen.
 */
package com.syrania.exbook.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.book.ReaderInfoActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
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
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is only passed through to BaseViewHolder; bindData casts every item to BorrowLogBean, so the
 * adapter must supply those.
 */
public class BorrowRequestHolder<T> extends BaseViewHolder<T> implements View.OnClickListener {

    private TextView typeLabel;

    private RoundImageView avatarView;
    private TextView nameText;
    private ImageView genderView;
    private TextView schoolText;
    private TextView infoText;
    private TextView borrowButton;
    private TextView noteButton;

    private BorrowLogBean borrowLog;
    /**
     * User shown on the row: the log's borrow user, or its owner when the log has no borrow user.
     */
    private UserBean borrower;
    /**
     * Copy of borrower taken when a recall is confirmed; borrowCallback reads it after the network
     * reply.
     */
    private UserBean recallBorrower;

    /**
     * Records whether the last bound library item is past its due date; personal items leave it
     * unchanged.
     */
    boolean overdue = false;
    /**
     * Book the whole list belongs to, given at construction; its title, author, cover and ISBN
     * fill the chat messages instead of the per-row log.
     */
    BookInfo bookInfo;

    public BorrowRequestHolder(Context context, ViewGroup parent, BaseAdapter adapter, BookInfo bookInfo) {
	super(context, parent, adapter);
	this.bookInfo = bookInfo;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
	return inflater.inflate(R.layout.item_lv_borrower_info, null);
    }

    @Override
    protected void initViews(View itemView) {
	avatarView = (RoundImageView) findView(R.id.detail_user_head_iv);
	nameText = (TextView) findView(R.id.detail_user_name_tv);
	genderView = (ImageView) findView(R.id.detail_user_gender_tv);
	schoolText = (TextView) findView(R.id.detail_user_school_tv);
	infoText = (TextView) findView(R.id.detail_borrow_info_tv);
	borrowButton = (TextView) findView(R.id.tv_borrow);
	noteButton = (TextView) findView(R.id.tv_look_borrow_note);
	typeLabel = (TextView) findView(R.id.label);
	borrowButton.setOnClickListener(this);
	noteButton.setOnClickListener(this);
    }

    @Override
    protected void bindData(T data, int position) {
	// A ClassCastException is thrown if the adapter passes anything other than a BorrowLogBean.
	this.borrowLog = (BorrowLogBean) data;
	this.borrower = borrowLog.getBorrowUser();
	if (borrower == null) {
	    borrower = borrowLog.getOwner();
	}
	// Falls back to the login name when no nickname is set.
	nameText.setText(borrower.getNickname() == null ? borrower.getUname() : borrower.getNickname());
	schoolText.setText(borrower.getSchool());
	UiHelper.setGenderIcon(genderView, borrower.getSex());
	HttpDealUtils.loadRoundImage(avatarView, borrower.getImg());

	// The label follows the current user's role: the row's own user sees 传递 (pass on), the owner
	// sees 召回 (recall), and anyone else sees 借阅 (borrow). onClick tests this text to choose the
	// recall path.
	int userId = DbHelper.getLastUser(context).getId();
	if (borrower.getId() == userId) {
	    borrowButton.setText("传递");
	} else {
	    UserBean owner = borrowLog.getOwner();
	    if ((owner != null) && (owner.getId() == userId)) {
		borrowButton.setText("召回");
	    } else {
		borrowButton.setText("借阅");
	    }
	}

	// mType 1 marks a library item, which has a due date; other items show how long they have been
	// read.
	if (borrowLog.getmType() == 1) {
	    typeLabel.setText("图书馆");
	    typeLabel.setBackgroundColor(context.getResources().getColor(R.color.green_label));
	    long currentTime = System.currentTimeMillis();
	    long expireTime = 0;
	    try {
		// If parsing throws, the exception is swallowed and expireTime stays 0, so any current
		// time is later and the row shows as expired with the button disabled.
		expireTime = Long.parseLong(HttpDealUtils.parseTimestamp(borrowLog.getBase().getEdate(), "yyyy-MM-dd"));
	    } catch (Exception e) {
	    }

	    if (currentTime <= expireTime) {
		overdue = false;
		infoText.setTextColor(context.getResources().getColor(R.color.bar_theme_back));
		infoText.setText(borrowLog.getBase().getEdate() + " 到期");
		// The library branch sets the label to 借阅 in both outcomes, replacing whatever label was
		// chosen above.
		borrowButton.setText("借阅");
		borrowButton.setEnabled(true);
	    } else {
		overdue = true;
		infoText.setTextColor(context.getResources().getColor(R.color.red));
		infoText.setText("该书已到期");
		borrowButton.setText("借阅");
		borrowButton.setEnabled(false);
	    }
	} else {
	    typeLabel.setText("个人");
	    typeLabel.setBackgroundColor(context.getResources().getColor(R.color.bar_theme_back));
	    long readTime = borrowLog.getBase().getLendTime();
	    // A lendTime of 0 makes the count start from the record's creation time instead.
	    if (readTime == 0) {
		readTime = borrowLog.getBase().getCreateTime();
	    }
	    // Integer division by 86,400,000 ms truncates, so a read of 3 days and 20 hours shows 3
	    // days.
	    int readDays = (int) ((System.currentTimeMillis() - readTime) / 1000 / 24 / 60 / 60);
	    infoText.setText("已阅读" + readDays + "天");
	    infoText.setTextColor(context.getResources().getColor(R.color.bar_theme_back));
	    borrowButton.setEnabled(true);
	    // Status 2 overrides the enabled state and the text set just above.
	    if (borrowLog.getBase().getStatus() == 2) {
		borrowButton.setEnabled(false);
		borrowButton.setText("不可借");
		infoText.setText("书籍主人设置了不可借阅");
	    }
	}

	// A new listener is set on each bind, and it reads the borrower field when tapped, so it opens
	// the profile of the row that is currently bound.
	avatarView.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(context, FriendInfoActivity.class);
		intent.putExtra("userId", "" + borrower.getId());
		context.startActivity(intent);
	    }
	});
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_borrow:
	    // Branches on the label bindData set, so the label text and the action must stay in step.
	    if ("召回".equals(borrowButton.getText().toString())) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("是否发起书籍召回")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Captured before the async call because borrower changes if this holder is
				// rebound to another row before the reply arrives.
				recallBorrower = borrower;
				TestLogger.debug("书的id:" + borrowLog.getBase().getId());
				// The cast requires the context to be a BaseActivity.
				BookExchangeManager.getInstance((BaseActivity) context).recallExchangeWithListener(
					"" + borrowLog.getBase().getId(), borrowCallback);

			    }
			}).setNegativeButton("取消", null).create().show();
	    } else {
		askBorrow();
	    }

	    break;
	case R.id.tv_look_borrow_note:
	    Intent intent = new Intent(context, BorrowNoteActivity.class);
	    // Library records are keyed by barcode; personal ones by record id, plus a book_info_type
	    // extra.
	    if (borrowLog.getmType() == 1) {
		intent.putExtra("bookCode", borrowLog.getBase().getBarcode());
	    } else {
		intent.putExtra("bookCode", "" + borrowLog.getBase().getId());
		intent.putExtra("book_info_type", 228);
	    }
	    context.startActivity(intent);
	    break;
	}

    }

    /**
     * Handles the recall reply: on success it sends recallBorrower a chat message naming the
     * list's book; failures are ignored.
     */
    HttpCallback<BaseBean> borrowCallback = new HttpCallback<BaseBean>() {

	@Override
	public void onSucceed(int what, Response<BaseBean> response) {

	    String msgContent = "你好,我发起召回《" + bookInfo.getTitle()
		    + "》，如果书籍已经看完，我们能约个时间地点把书还给我吗？ヽ(*´∀｀)ノ";
	    // The recipient is given by login name (getUname), the same key sendBorrowMessage uses.
	    EMMessage sendMessage = EMMessage.createTxtSendMessage(msgContent, recallBorrower.getUname());
	    ChatMessageSender.send(context, sendMessage);
	    ToastUtils2.showToast("发起召回成功");

	}

	@Override
	public void onFailed(int what, Response<BaseBean> response) {
	}
    };

    /**
     * 询问是否发起借阅
     */
    private void askBorrow() {
	// Checks run in order: a library item needs the same school, then a user whose status is not 0
	// (the message calls this an uncertified borrowing card), and only then does the confirmation
	// dialog appear.
	UserBean user = DbHelper.getLastUser(context);
	if ((borrowLog.getmType() == 1) && (!user.getSchool().equals(borrower.getSchool()))) {
	    // 判断图书馆图书是否需要同校
	    ToastUtils2.showToast("对方与您不同校，无法借阅");
	} else if ((borrowLog.getmType() == 1) && (user.getStatus() == 0)) {
	    CustomAlertDialog.Builder builder1 = new CustomAlertDialog.Builder(context);
	    builder1.setTitle(R.string.prompt);
	    builder1.setMessage("您还未认证借阅证,无法发起借阅");
	    builder1.setPositiveButton("我要认证", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		    checkLibraryCertifi();
		}
	    });
	    builder1.setNegativeButton(R.string.cancel, null);
	    builder1.create().show();
	} else {
	    String content;
	    // The wording depends on whether the row's user is the current user (offering the book
	    // onward) or someone else.
	    if (borrower.getId() == user.getId()) {
		content = "让更多的读者向你借此书";
	    } else {
		content = "是否确定发起借阅";
	    }

	    final View vv = View.inflate(context, R.layout.edit_msg_layout, null);
	    final EditText et_msg = (EditText) vv.findViewById(R.id.et_content_msg);
	    et_msg.setText(content);

	    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
	    builder.setTitle("提示").setMessage(content).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		    // The request carries this fixed greeting.
		    sendBorrowRequest("你好,这本书可以借我看看吗");
		    dialog.dismiss();
		}
	    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		    ToastUtils2.hideKeyboard((View) et_msg);
		    dialog.dismiss();
		}
	    });
	    builder.create().show();
	}
    }

    /**
     * Reply handler for the library POST in postBorrowRequest; on both success and failure it
     * closes the progress dialog that sendBorrowRequest opened.
     */
    private RequestCallBack<String> requestCallback = new RequestCallBack<String>() {

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	    ((ReaderInfoActivity) context).dismissProgressDialog();
	    String result = responseInfo.result;
	    TestLogger.verbose("发起借阅请求成功" + ":" + result);
	    RespondBean respondBean = JsonUtil.fromJson(result, RespondBean.class);
	    // Status 0 means accepted: obj carries the new borrow id, which is truncated to an int
	    // (17.0 becomes 17) and passed to sendBorrowMessage. Any other status shows the server's
	    // message.
	    if (respondBean.getStatus() == 0) {
		int borrowId = Double.valueOf(respondBean.getObj()).intValue();
		sendBorrowMessage(borrowId);
		ToastUtils2.showToast("发起借阅请求成功");
	    } else
		ToastUtils2.showToast(respondBean.getMsg());
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	    ((ReaderInfoActivity) context).dismissProgressDialog();
	    TestLogger.verbose("发起借阅请求失败" + ":" + msg);
	    ToastUtils2.showToast("发起借阅请求失败");
	}

    };

    /**
     * 发送借阅请求
     */
    @SuppressWarnings("deprecation")
    private void sendBorrowRequest(String content) {
	BookExchangeManager exchangeManager = BookExchangeManager.getInstance((BaseActivity) context);
	UserBean user = DbHelper.getLastUser(context);
	// Four paths: another user's library item (sync, then POST), another user's personal item
	// (exchange message), or, on the user's own row, publishing a requirement for a library or a
	// personal copy.
	if (borrower.getId() != user.getId()) {
	    // 与别人交换
	    if (borrowLog.getmType() == 1) {
		// The context must be a ReaderInfoActivity; the progress dialog stays up until
		// requestCallback closes it.
		ReaderInfoActivity parent = (ReaderInfoActivity) context;
		parent.showProgressDialog("发起借阅中...");
		syncBorrowInfo(content);
		ToastUtils2.showToast("发起借阅过程较长,请耐心等候...");

	    } else {
		// 向个人书籍发出交换请求
		ReaderInfoActivity parent = (ReaderInfoActivity) context;
		TestLogger.debug("书名:" + parent.getBookName());
		// The book name is appended to the content after a ||| separator.
		BookExchangeManager.getInstance(parent).sendExchangeMessage("" + borrowLog.getBase().getId(), borrower.getId(),
			content + "|||《" + parent.getBookName() + "》", new HttpCallback<BaseBean>() {

			    @Override
			    public void onSucceed(int what, Response<BaseBean> response) {
				// obj arrives as a Double and is truncated to an int id, so 42.0 becomes 42; a
				// failed exchange is ignored.
				int borrowId = new Double(((Double) response.get().getObj()).doubleValue()).intValue();
				sendBorrowMessage(borrowId);
			    }

			    @Override
			    public void onFailed(int what, Response<BaseBean> response) {

			    }
			});
	    }
	} else {
	    // The two calls differ only in the type code and the book key (barcode for library, record
	    // id for personal), and neither passes a callback.
	    if (borrowLog.getmType() == 1) {
		// 向图书馆发布需求
		exchangeManager.publishRequirement(borrowLog.getBase().getIsbn(), content, 2, null,
			borrowLog.getBase().getBarcode());
	    } else {
		// 向自己书籍发布需求
		exchangeManager.publishRequirement(borrowLog.getBase().getIsbn(), content, 4, null,
			"" + borrowLog.getBase().getId());
	    }
	}
    }

    /**
     * 发送借阅信息
     */
    private void sendBorrowMessage(int borrowId) {
	// The message attributes carry the book details and the borrow id for the receiving side;
	// after sending, the chat with the borrower is opened.
	String msg = "我向你发起借阅书籍";
	EMMessage sendMessage = EMMessage.createTxtSendMessage(msg, borrower.getUname());
	sendMessage.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
	sendMessage.setAttribute("bookname", bookInfo.getTitle());
	sendMessage.setAttribute("author", bookInfo.getAuthor());
	// bookpic is set only when a cover exists; every other attribute is set regardless.
	if (bookInfo.getPic() != null) {
	    sendMessage.setAttribute("bookpic", bookInfo.getPic());
	}
	sendMessage.setAttribute("bookisbn", bookInfo.getIsbn());
	sendMessage.setAttribute("borrowid", borrowId);
	sendMessage.setAttribute("booktype", 1);
	// ps is "0" for library items and "1" for personal ones.
	if (borrowLog.getmType() == 1) {
	    sendMessage.setAttribute("ps", "0");
	} else {
	    sendMessage.setAttribute("ps", "1");
	}

	ChatMessageSender.send(context, sendMessage);
	Intent intent = new Intent(context, ChatActivity.class);
	intent.putExtra("uname", borrower.getUname());
	intent.putExtra("nickName", borrower.getNickname());
	Bundle bundle = new Bundle();
	bundle.putParcelable("user", borrower);
	intent.putExtras(bundle);
	context.startActivity(intent);
    }

    /**
     * Certification needs a bound phone: without a mobile number the user is offered
     * BindPhoneActivity with type 1; otherwise LibraryCertifiActivity opens directly.
     */
    private void checkLibraryCertifi() {
	UserBean user = DbHelper.getLastUser(context);
	if (user.getMobile() == null) {
	    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
	    builder.setTitle(R.string.prompt);
	    builder.setMessage("您还未绑定手机号,是否先去绑定手机");
	    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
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
     * 发送借阅请求前同步借阅信息
     */
    private void syncBorrowInfo(final String message) {
	// Uses a 30-second timeout. Every reply path (status 0, another status, or an error) goes on
	// to postBorrowRequest, so the sync result never stops the request.
	HttpUtils http = new HttpUtils(30000);
	http.send(HttpRequest.HttpMethod.PUT, "https://app.lending.example/stp/user/libbook/" + borrower.getId(),
		HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()), new JsonCallback<RespondBean>(RespondBean.class) {

		    @Override
		    protected void onResult(RespondBean bookObj) {
			if (bookObj.getStatus() == 0) {
			    TestLogger.debug("同步对方借阅信息成功");
			    postBorrowRequest(message);
			} else {
			    postBorrowRequest(message);
			}
		    }

		    @Override
		    protected void onError(String errMsg) {
			postBorrowRequest(message);
		    }
		});
    }

    private void postBorrowRequest(String message) {
	// userFrom is the row's borrower id and bookCode is the library barcode; a JSONException is
	// only printed, and the request is still sent.
	JSONObject obj = new JSONObject();
	try {
	    obj.put("userFrom", borrower.getId());
	    obj.put("bookCode", borrowLog.getBase().getBarcode());
	    obj.put("message", message);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	HttpUtils httpUtils = new HttpUtils();
	RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), obj.toString());
	// The reply is handled by requestCallback.
	httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.lending.example/stp/exchange", params, requestCallback);
    }
}
