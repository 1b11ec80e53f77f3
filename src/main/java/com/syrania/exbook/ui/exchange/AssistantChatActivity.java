/*
 * Chat screen for one conversation picked by the "uname" intent extra, with a scrolling message
 * list, a swipe gesture for older history and two sliding bottom bars. initData reads the partner
 * and loads the conversation into the messages list that initView gives to ChatMessageAdapter.
 * After that, refreshMessages pushes the conversation's current messages into the adapter on the
 * UI thread. The chat event listener, registered in onStart, refreshes the list when messages or
 * delivery and read acks arrive. Outgoing text gets nickname and, if present, avatar and status
 * attributes before it is sent.
 */
package com.syrania.exbook.ui.exchange;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ChatMessageAdapter;
import com.syrania.exbook.em.sdk.helper.ChatMessageHandler;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AssistantChatActivity extends HelperChatActivity implements View.OnClickListener{
    /**
     * 聊天对象username
     */
    private String chatUserName;
    private ListView chatList;
    private ChatMessageAdapter chatAdapter;
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout menuLayout;
    private LinearLayout editLayout;


    private ImageView sendButton;
    private View menuButton;
    private View exBookMsgView;
    private View friendMsgView;
    private View editButton;
    private EditText msgInput;

    /**
     * Set by loadConversation, which initData calls. Swipe paging and loadMessages read it after
     * that.
     */
    private EMConversation conversation;

    /**
     * The same list object is given to the adapter in initView and refilled by loadConversation,
     * so refilling it changes what the adapter shows.
     */
    private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();;

    /**
     * hasMore becomes false once a history load returns fewer than pageSize messages.
     * isLoadingMore blocks a second load while one is running.
     */
    protected boolean hasMore = true;
    protected boolean isLoadingMore;
    protected int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadConversation() {
        // The conversation is looked up by chatUserName, so initData must set that name before
        // this runs.
        conversation = EMChatManager.getInstance()
                .getConversation(chatUserName);
        // Opening the conversation marks all its messages read.
        conversation.markAllMessagesAsRead();
        // Clears and refills instead of replacing the list, so the adapter keeps the same list
        // reference.
        messages.clear();
        messages.addAll(loadMessages());
    }

    private void refreshMessages() {
        // Messages are read on the calling thread, and only the adapter update is posted to the UI
        // thread, so chat SDK callbacks can call this safely.
        final List<EMMessage> messageList = loadMessages();
        ToastUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.setItems(messageList);
            }
        });
    }

    public List<EMMessage> loadMessages() {
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs.size();
        for (int i = 0; i < msgCount; i++) {
            conversation.getMessage(i);
        }
        return msgs;
    }

    @Override
    public void initView() {
        menuButton = findViewById(R.id.iv_change_menu);
        menuButton.setOnClickListener(this);
        editButton = findViewById(R.id.iv_change_edit);
        editButton.setOnClickListener(this);
        msgInput = ((EditText) findViewById(R.id.et_msg));
        findViewById(R.id.title_bar_search_tv).setVisibility(View.GONE);
        menuLayout = ((LinearLayout) findViewById(R.id.lly_menu));
        editLayout = ((LinearLayout) findViewById(R.id.lly_edit));
        sendButton = ((ImageView) findViewById(R.id.iv_send));

        exBookMsgView = findViewById(R.id.rly_syrania_msg);
        friendMsgView = findViewById(R.id.rly_friend_msg);

        // The edit bar starts 45dp below its resting position. The edit button slides it back to 0
        // while the menu bar slides down.
        editLayout.setTranslationY(ToastUtils2.dp2px(45));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The load runs 600 ms after the swipe starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A load starts only when none is running and earlier loads have not hit
                        // the start of the history. Otherwise a toast says there is nothing more.
                        if (!isLoadingMore && hasMore) {
                            isLoadingMore = true;

                            List<EMMessage> newMessageList;
                            try {

                                // Asks the database for up to pageSize messages older than the
                                // adapter's first item, the oldest one shown.
                                newMessageList = conversation.loadMoreMsgFromDB(
                                        ((EMMessage) chatAdapter.getItem(0)).getMsgId(), pageSize);
                            } catch (Exception e1) {
                                // If the load throws, the flag is reset and the spinner stopped,
                                // so a later swipe can try again.
                                isLoadingMore = false;
                                refreshLayout.setRefreshing(false);
                                return;
                            }
                            // A batch smaller than a full page marks the start of the history. For
                            // example, 4 messages with pageSize 10 set hasMore to false. An empty
                            // batch does the same and also shows a toast.
                            if (newMessageList.size() > 0) {
                                // Rebuilds the whole list from the conversation, which now
                                // includes the older batch, instead of inserting the batch by
                                // hand.
                                loadConversation();
                                chatAdapter.setItems(messages);
                                if (newMessageList.size() != pageSize) {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                ToastUtils2.showToast("没有更多的消息了");
                            }
                            isLoadingMore = false;
                        } else {
                            ToastUtils2.showToast("没有更多的消息了");
                        }
                        // The spinner is stopped on every path except the exception path, which
                        // stops it itself.
                        refreshLayout.setRefreshing(false);
                    }
                }, 600);

            }
        });
        chatList = (ListView) findViewById(R.id.lv_chatting);
        chatAdapter = new ChatMessageAdapter(this, messages, null);
        chatList.setAdapter(chatAdapter);
        scrollToBottom();
    }

    public void scrollToBottom() {
        // Posting the call lets the list lay out the new items before the last index is selected.
        // With no messages the index is -1.
        ToastUtils2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                chatList.setSelection(chatAdapter.getCount() - 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only new, offline, delivery-ack and read-ack events reach eventListener. The
        // registration lasts until onDestroy.
        EMChatManager.getInstance().registerEventListener(
                eventListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck});
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the listener registered in onStart, so the finished activity stops receiving
        // chat events.
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    private EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent emNotifierEvent) {
            switch (emNotifierEvent.getEvent()) {
                case EventNewMessage:
                    //获取到message
                    EMMessage message = (EMMessage) emNotifierEvent.getData();
                    String username = message.getFrom();
                    // The new-message notification fires for every incoming message, whoever sent
                    // it.
                    ToastUtils2.notifyNewMessage();
                    // Only messages from the current partner refresh and scroll this screen.
                    // Messages from anyone else go to handleOtherChatMessage.
                    if (username.equals(chatUserName)) {
                        refreshMessages();
                        scrollToBottom();
                        ChatMessageHandler.getInstance().handleCurrentChatMessage(message);
                    } else {
                        ChatMessageHandler.getInstance().handleOtherChatMessage(message);
                    }
                    break;
                case EventDeliveryAck:
                // Acks change only the status of messages already shown, so a refresh without
                // scrolling is enough.
                case EventReadAck:
                    refreshMessages();
                    break;
                case EventOfflineMessage:
                    refreshMessages();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("uname");
        // The same user keeps this screen; a different or missing uname finishes it and opens a
        // fresh one with the new intent.
        if (TextUtils.equals(chatUserName, username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public String getUserName() {
        return chatUserName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    protected void initData() {
        // The title falls back to the username when no nickName extra is given.
        chatUserName = getIntent().getStringExtra("uname");
        String nickName = getIntent().getStringExtra("nickName");
        titleTv.setText(nickName == null? chatUserName : nickName);
        // Fills the shared messages list, so the adapter shows the history once it is attached.
        loadConversation();
    }

    @Override
    protected void initListener() {
        sendButton.setOnClickListener(this);
        exBookMsgView.setOnClickListener(this);
        friendMsgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;
            case R.id.iv_change_edit:
                // Editing mode slides the menu bar down and out, and brings the edit bar back to
                // its resting position.
                createSlideAnimator(menuLayout, true).start();
                createSlideAnimator(editLayout, false).start();
                break;
            case R.id.rly_syrania_msg:
                openBorrows();
                break;
            case R.id.rly_friend_msg:
                openUserGuide();
                break;
            case R.id.iv_change_menu:
                // The reverse of the edit case: the edit bar slides out and the menu bar returns.
                createSlideAnimator(editLayout, true).start();
                createSlideAnimator(menuLayout, false).start();
                break;
            case R.id.iv_send:
                sendText();
                break;
        }
    }

    private void openBorrows() {
        Intent intent = new Intent(context, BorrowsActivity.class);
        context.startActivity(intent);
    }

    private void openUserGuide() {
        Intent intent = new Intent(context, UserGuideActivity.class);
        context.startActivity(intent);
    }

    private void sendText() {
        String content = msgInput.getText().toString();
        // Empty input is ignored. The field is cleared before sending, so a second tap does not
        // resend the same text.
        if (!TextUtils.isEmpty(content)) {
            msgInput.setText("");
            sendTextMessage(content);
        }
    }

    protected void sendTextMessage(String content) {
        // Sends to chatUserName. The nickname attribute comes from the last stored user.
        EMMessage message = EMMessage.createTxtSendMessage(content, chatUserName);
        String nickname = DbHelper.getLastUser(context).getNickname();
        message.setAttribute("nickname", nickname);
        sendWithSenderInfo(message);
    }

    protected void sendWithSenderInfo(EMMessage message) {
        String icon = DbHelper.getLastUser(context).getImg();
        // headicon and isVIP are attached only when the user has an avatar, so a user without one
        // sends neither attribute.
        if (icon!=null){
            message.setAttribute("headicon", icon);
            message.setAttribute("isVIP", DbHelper.getLastUser(context).getStatus());
        }

        // The callbacks only log the result. No retry or UI change follows a failed send.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                TestLogger.debug("消息发送成功");
            }

            @Override
            public void onError(int i, String s) {
                TestLogger.debug("消息发送失败:" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // Refreshes straight after handing the message to the chat manager, without waiting for
        // the callback.
        refreshMessages();
        scrollToBottom();
    }

    private ValueAnimator createSlideAnimator(final View circleView, boolean isUp) {

        ValueAnimator valueAnimator ;
        if (isUp) {
            // isUp true moves translationY from 0 to the view's height, pushing the view down out
            // of place. false moves it from the height back to 0. For example, a 45px-high view
            // with isUp true ends at translationY 45.
            valueAnimator = ValueAnimator.ofFloat(0, circleView.getHeight());
        } else {
            valueAnimator = ValueAnimator.ofFloat(circleView.getHeight(), 0);
        }
        valueAnimator.setDuration(200);
        valueAnimator.setTarget(circleView);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                circleView.setTranslationY(value);
            }
        });
        return valueAnimator;
    }

    public void slideViewOut(final View targetView ,final View clickView){
        // Builds a 500 ms animator that moves clickView's translationY from its height back to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(clickView.getHeight(),0);
        valueAnimator.setDuration(500);
        valueAnimator.setTarget(clickView);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                clickView.setTranslationY(value);
            }
        });
    }


}
