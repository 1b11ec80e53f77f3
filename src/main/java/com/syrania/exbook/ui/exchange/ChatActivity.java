/*
 * Runs a one-to-one chat screen with the peer named by the launch intent's "uname" extra,
 * lowercased. initData loads that peer's SDK conversation into the messages list, and initView
 * wires the list adapter, pull-to-refresh paging and the input panel; initView reads userName and
 * messages, so it relies on initData having run first. Every send path builds an EMMessage, tags
 * it with the current user's nickname and goes through sendMessage, which adds profile attributes,
 * hands it to EMChatManager and redraws the list. SDK events registered in onStart and EventBus
 * events registered in initView either refresh the list or trigger sends: book recommendations,
 * phone-number requests and replies, and images from the camera or gallery.
 */
package com.syrania.exbook.ui.exchange;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.PathUtil;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ChatMessageAdapter;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.CommonEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.SendMsgEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.em.sdk.controller.ChatMessageHandler;
import com.syrania.exbook.em.sdk.chat.EaseVoiceRecorderView;
import com.syrania.exbook.em.sdk.util.EaseMessageHelper;
import com.syrania.exbook.ui.book.BookSelectActivity;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.chat.ChatExtendLayout;
import com.syrania.exbook.view.chat.ChatPanel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends HelperChatActivity {

	protected static final int ACTION_SELECT_BOOK = 1;
	/**
	 * Request codes for startActivityForResult. onActivityResult matches them: the camera result
	 * reads the file stored in imageFile, and the gallery result reads the Uri in the returned
	 * intent.
	 */
	protected static final int REQUEST_CAMERA = 2;
	protected static final int REQUEST_PICK_IMAGE = 3;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView titleText;
	private LinearLayout barLayout;
	private TextView userInfoView;
	private ChatPanel chatPanel;

	private ListView listView;

	private EaseVoiceRecorderView voiceRecorderView;
	// 本地会话
	private EMConversation conversation;
	/**
	 * The same list instance is passed to the adapter constructor, and reloadConversation refills
	 * it in place instead of replacing it.
	 */
	private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
	private ChatMessageAdapter adapter;
	private String userName;
	/**
	 * Paging state for pull-to-refresh. isLoading blocks overlapping loads, and hasMore turns
	 * false once a page is short. With pageSize 10, a load returning 10 keeps hasMore true, 7 sets
	 * it false, and 0 sets it false and shows a toast.
	 */
	protected boolean isLoading;
	protected boolean hasMore = true;
	protected int pageSize = 10;
	/**
	 * Set by openCamera as the capture target and read back when the REQUEST_CAMERA result
	 * arrives.
	 */
	protected File imageFile;
	/**
	 * Comes from the "user" parcelable in initData. When it is non-null, sendMessage attaches its
	 * image, nickname and status to every outgoing message.
	 */
	private UserBean otherUser;

	/**
	 * Fetches the conversation for userName, marks it all read, then rebuilds messages from
	 * scratch. This keeps the list equal to the conversation's full contents, including pages just
	 * loaded from the database.
	 */
	private void reloadConversation() {
		conversation = EMChatManager.getInstance().getConversation(userName);
		conversation.markAllMessagesAsRead();
		messages.clear();
		messages.addAll(getAllMessages());
	}

	/**
	 * Reads the messages on the calling thread, then hands them to the adapter and jumps to the
	 * last row on the UI thread. This lets SDK listener callbacks and send paths call it directly.
	 */
	private void refreshMessageList() {
		final List<EMMessage> messageList = getAllMessages();
		ToastUtils2.runOnUiThread(new Runnable() {
			public void run() {
				adapter.setMessages(messageList);
				listView.setSelection(adapter.getCount() - 1);
			}
		});
	}

	public List<EMMessage> getAllMessages() {
		// Calls getMessage once for each index from 0 to size-1 and discards the results, then
		// returns the list obtained before the loop.
		List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs.size();
		// 逐条读取一遍会话中的消息
		for (int i = 0; i < msgCount; i++) {
			conversation.getMessage(i);
		}
		return msgs;
	}

	@Override
	public void initView() {
		// Registration pairs with the unregister in onDestroy. The onEventMainThread methods below
		// receive CommonEvent, ChatItem, MyEvent and SendMsgEvent posts.
		EventBus.getDefault().register(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
		titleText = (TextView) findViewById(R.id.tv_tran_title);
		barLayout = (LinearLayout) findViewById(R.id.lly_bar);
		userInfoView = (TextView) findViewById(R.id.tv_user_info);
		userInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.openFriendInfo(userName, context);
			}
		});
		TestLogger.debug(ToastUtils2.getDebugInfo() + "");
		barLayout.setBackgroundColor(getResources().getColor(R.color.bar_theme_back));

		swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The load runs 600 ms after the pull. Every branch, including the early return on
				// failure, ends by clearing the spinner.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isLoading || !hasMore) {
							ToastUtils2.showToast("没有更多的消息了");
						} else {
							isLoading = true;
							List<EMMessage> msg = null;
							// 获取更多messges，调用此方法的时候从db获取的messages
							// sdk会自动存入到此conversation中
							try {
								// The page is anchored on the msgId of the adapter's first item,
								// the oldest message shown, and fetches up to pageSize older ones.
								// On an exception, isLoading and the spinner are reset so a later
								// pull can retry.
								msg = conversation.loadMoreMsgFromDB(((EMMessage) adapter.getItem(0)).getMsgId(),
										pageSize);
							} catch (Exception e1) {
								isLoading = false;
								swipeRefreshLayout.setRefreshing(false);
								return;
							}
							if (msg.size() > 0) {
								// The returned page is not inserted directly: the whole list is
								// rebuilt from the conversation, which now holds the older
								// messages too.
								reloadConversation();
								adapter.setMessages(messages);
								if (msg.size() != pageSize)
									hasMore = false;
							} else {
								hasMore = false;
								ToastUtils2.showToast("没有更多的消息了");
							}
							isLoading = false;
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 600);
			}
		});
		voiceRecorderView = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
		listView = (ListView) findViewById(R.id.lv_chatting);
		// The adapter receives the shared messages list and a UserBean built from userName, so
		// userName must already be set here.
		adapter = new ChatMessageAdapter(this, messages, new UserBean(userName));

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chatPanel.hideEmojiPanel();
			}
		});
		chatPanel = (ChatPanel) findViewById(R.id.cm_chat_menu);
		chatPanel.setActivity(this);
		chatPanel.setOnMessageSendListener(new ChatPanel.MessageSendListener() {

			@Override
			public void onSend(String text) {
				// onSend drops text that is blank after trimming. onSendText below sends the text
				// unchecked and also clears the inherited hideKeyboardOnTouch flag.
				if (!TextUtils.isEmpty(text.trim())) {
					sendTextMessage(text);
				}
			}
		});
		chatPanel.setChatInputMenuListener(new ChatPanel.InputMenuListener() {

			@Override
			public void onSendText(String text) {
				hideKeyboardOnTouch = false;
				sendTextMessage(text);
			}

			@Override
			public boolean onVoiceTouch(View v, MotionEvent event) {
				// The recorder view consumes the touch stream. When a recording completes, it
				// reports the file path and length, which become a voice message.
				return voiceRecorderView.handleVoiceTouch(v, event, new EaseVoiceRecorderView.VoiceRecorderCallback() {

					@Override
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						sendVoiceMessage(voiceFilePath, voiceTimeLength);
					}
				});
			}

		});
		scrollToBottom();
	}

	protected void sendVoiceMessage(String voiceFilePath, int voiceTimeLength) {
		EMMessage message = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, userName);
		// Every message type carries the sender's nickname from the last stored user. sendMessage
		// adds the remaining profile attributes.
		message.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
		sendMessage(message);
	}

	public void scrollToBottom() {
		ToastUtils2.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(adapter.getCount() - 1);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		ToastUtils2.onActivityFinish(this);
	}

	protected void sendTextMessage(String s) {
		EMMessage message = EMMessage.createTxtSendMessage(s, userName);
		message.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
		sendMessage(message);
	}

	protected void sendMessage(EMMessage message) {
		// headicon and isVIP are attached only when the current user has an image; the other*
		// attributes only when otherUser is set.
		String userPic = DbHelper.getLastUser(context).getImg();
		if (userPic != null) {
			message.setAttribute("headicon", userPic);
			message.setAttribute("isVIP", DbHelper.getLastUser(context).getStatus());
		}
		if (otherUser != null) {
			message.setAttribute("otherHeadIcon", otherUser.getImg());
			message.setAttribute("otherNickName", otherUser.getNickname());
			message.setAttribute("otherVip", otherUser.getStatus());
		}
		// The callback only logs. The list is refreshed right after the call, without waiting for
		// the send to succeed or fail.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				TestLogger.debug("消息发送成功");
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				TestLogger.debug("消息发送失败:" + message);
			}
		});
		refreshMessageList();
		scrollToBottom();
	}

	private EMEventListener messageListener = new EMEventListener() {

		@Override
		public void onEvent(EMNotifierEvent event) {

			switch (event.getEvent()) {
			// notifyNewMessage runs for every new message. A message from the open peer refreshes
			// this screen and goes to onCurrentChatMessage; a message from anyone else goes to
			// notifyMessage.
			case EventNewMessage: {
				EMMessage message = (EMMessage) event.getData();
				String username = message.getFrom();
				ToastUtils2.notifyNewMessage();

				if (username.equals(userName)) {

					refreshMessageList();
					scrollToBottom();
					ChatMessageHandler.getInstance().onCurrentChatMessage(message);
				} else {
					ChatMessageHandler.getInstance().notifyMessage(message);
				}
				break;
			}
			case EventOfflineMessage: {

				refreshMessageList();
				break;
			}

			// Delivery and read acks only redraw the list, so the adapter can show updated message
			// status.
			case EventDeliveryAck:
			case EventReadAck:
				refreshMessageList();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Listens for four event kinds: new, offline, delivery-ack and read-ack. The listener is
		// removed in onDestroy.
		super.onStart();
		// 监听事件
		EMChatManager.getInstance().registerEventListener(
				messageListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		EMChatManager.getInstance().unregisterEventListener(messageListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("uname");
		// userName is stored lowercased, so a case-insensitive match keeps this screen. Any other
		// peer, or a missing "uname" (equalsIgnoreCase(null) is false), closes it and starts a new
		// chat with the incoming intent.
		if (userName.equalsIgnoreCase(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel and leaves the activity only when none was shown.
		if (chatPanel.hideEmojiIfShown())
			return;
		super.onBackPressed();
	}

	public String getUserName() {
		return userName;
	}

	protected void sendImageMessage(String imagePath) {
		EMMessage message = EMMessage.createImageSendMessage(imagePath, false, userName);
		message.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
		sendMessage(message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. A gallery result without data returns early.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				if (imageFile != null && imageFile.exists()) {
					sendImageMessage(imageFile.getAbsolutePath());
				}
				break;
			case REQUEST_PICK_IMAGE:
				if (data == null)
					return;
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					sendImageFromUri(selectedImage);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 重新发送不成功的消息
	 * 
	 * @param message
	 */
	public void resendMessage(EMMessage message) {
		// The status is reset to CREATE before resending. The resend passes no callback, and the
		// list is redrawn so the status change shows.
		message.status = EMMessage.Status.CREATE;
		EMChatManager.getInstance().sendMessage(message, null);
		refreshMessageList();
	}

	public void onEventMainThread(CommonEvent event) {
		// Type 3 carries the failed message in mData. The user confirms in a dialog before
		// resendMessage runs.
		if (event.type == 3) {
			final EMMessage message = (EMMessage) event.mData;
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("提示");
			b.setMessage("确定要重新发送该消息吗");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					resendMessage(message);
				}
			});
			b.setNegativeButton("取消", null);
			b.show();
		}
	}

	public void onEventMainThread(ChatExtendLayout.ChatItem item) {
		// Extension panel items: 1 opens book selection, 2 the camera, 3 the gallery, 4 a
		// confirmation dialog before requesting to swap phone numbers.
		switch (item.type) {
		case 1:
			// 打开图书查询的Activity
			openBookSelect();
			break;
		case 2:
			openCamera();
			break;
		case 3:
			openGallery();
			break;
		case 4:
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
			builder.setTitle(R.string.prompt);
			builder.setMessage("您确定和该好友交换手机号吗,请勿轻信涉及财产安全等信息");
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendPhoneRequest();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(MyEvent event) {
		// Type 305 redraws the list and scrolls to the newest row.
		if (event.type == 305) {
			refreshMessageList();
			scrollToBottom();
		}
	}

	private void sendPhoneRequest() {
		// Requires a bound mobile number and otherwise only shows a toast. The request travels as
		// a text message with a fixed body, type "request_phone" and the sender's phone.
		String phone = DbHelper.getLastUser(context).getMobile();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils2.showToast("您还未绑定手机号,请先去绑定手机");
		} else {
			EMMessage msg = EMMessage.createTxtSendMessage("21C47131E26BB598", userName);
			msg.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
			msg.setAttribute("type", "request_phone");
			msg.setAttribute("phone", phone);
			sendMessage(msg);
		}
	}

	private void openBookSelect() {
		startActivity(new Intent(context,BookSelectActivity.class));
	}

	public void onEventMainThread(SendMsgEvent event) {
		switch (event.type) {
		case 213:
			sendBookRecommend(event);
			break;
		case 214:
			// For 214 and 215, the incoming request message is removed from the local conversation
			// first. The agree or refuse reply is then sent.
			conversation.removeMessage(event.msg.getMsgId());
			// 发送同意提交号码
			sendAgreeRequest(event.msg);
			break;
		case 215:
			conversation.removeMessage(event.msg.getMsgId());
			// 发送拒绝提交号码
			sendRefuseRequest();
			break;
		default:
			break;
		}
	}

	private void sendRefuseRequest() {
		EMMessage refuseMsg = EMMessage.createTxtSendMessage("800623E1234DAD84", userName);
		refuseMsg.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
		refuseMsg.setAttribute("type", "request_refuse");
		sendMessage(refuseMsg);
	}

	private void sendAgreeRequest(EMMessage msg) {
		String phone = DbHelper.getLastUser(context).getMobile();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils2.showToast("您还未绑定手机号,请先去绑定手机");
		} else {
			EMMessage agreeMsg = EMMessage.createTxtSendMessage("A76CFC409C424AA2", userName);
			agreeMsg.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
			agreeMsg.setAttribute("type", "request_agree");
			agreeMsg.setAttribute("phone", phone);
			// Echoes the requester's phone back as to_phone, falling back to a single space when
			// the request lacks a "phone" attribute.
			agreeMsg.setAttribute("to_phone", msg.getStringAttribute("phone", " "));
			sendMessage(agreeMsg);
		}
	}

	private void sendBookRecommend(SendMsgEvent event) {
		EMMessage message = EMMessage.createTxtSendMessage("我给你推荐了一本书,不错哦", userName);
		TestLogger.debug("这里要发送书籍:" + event.bookName + "--" + event.bookIsbn + "--" + event.bookPic + "--" + event.author
				+ "-- 发给谁:" + userName);
		message.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
		message.setAttribute("bookname", event.bookName);
		// Double quotes in the author are replaced with single quotes. bookpic is set only when
		// present, and ps holds bookSource as a string.
		message.setAttribute("author", event.author.replace("\"", "'"));
		if (event.bookPic != null) {
			message.setAttribute("bookpic", event.bookPic);
		}
		message.setAttribute("bookisbn", event.bookIsbn);
		// 表明该书籍的类型
		message.setAttribute("ps", "" + event.bookSource);
		sendMessage(message);
	}

	protected void openCamera() {
		if (!EaseMessageHelper.isSdcardExist()) {
			ToastUtils2.showToast("sdcard不存在");
			return;
		}
		// The file name is the SDK's current user plus the current time in milliseconds plus
		// ".jpg", under the SDK image path. mkdirs makes sure the folder exists before the camera
		// writes there.
		imageFile = new File(PathUtil.getInstance().getImagePath(),
				EMChatManager.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
		imageFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(imageFile)), REQUEST_CAMERA);
	}

	protected void openGallery() {
		Intent intent = null;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	protected void sendImageFromUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Resolves the Uri to a file path via the DATA column. A path that is null or the literal
		// string "null" shows a centered toast and sends nothing. With no cursor, the Uri's own
		// path is tried as a file.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor != null) {
			String picturePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(file.getAbsolutePath());
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_chat;
	}

	@Override
	public View createContentView() {
		return null;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The "uname" extra must be present, or toLowerCase throws a NullPointerException.
		// Lowercasing matches the case-insensitive comparison in onNewIntent.
		userName = intent.getStringExtra("uname").toLowerCase();
		String nickName = intent.getStringExtra("nickName");
		// The inherited titleTv shows the nickName extra, falling back to userName.
		titleTv.setText(nickName == null ? userName : nickName);
		reloadConversation();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			otherUser = (UserBean) bundle.getParcelable("user");
			BookInfo book = (BookInfo) bundle.getSerializable("book");
			if (book != null) {
				// With a "book" extra, the "msg" text is sent first, then a recommendation whose
				// source is 0 for book type 1 and 1 for any other type.
				sendTextMessage(intent.getStringExtra("msg"));
				sendBookRecommend(new SendMsgEvent(0, book.getTitle(), book.getId(), book.getPic(), book.getAuthor(), book
						.getType() == 1 ? 0 : 1));
			}
		}
	}

	@Override
	protected void initListener() {
	}

	public String getTitleText() {
		// Reads the tv_tran_title view found in initView, not the titleTv set in initData.
		return titleText.getText().toString();
	}
}
