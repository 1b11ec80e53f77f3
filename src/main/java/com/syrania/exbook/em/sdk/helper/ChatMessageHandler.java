/*
 * Singleton that routes each incoming chat message. If an open HelperChatActivity that is not
 * finishing is chatting with the sender, the sender's conversation is marked read. Otherwise a
 * notification is posted and a ringtone is played, unless the msg_config preference is nonzero.
 * init stores the application context; before it runs, notifications fall back to
 * ToastUtils2.appContext. Offline messages go through the same routing one at a time.
 */
package com.syrania.exbook.em.sdk.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.em.sdk.chat.ChatUserCache;
import com.syrania.exbook.notify.MessageNotifier;
import com.syrania.exbook.ui.exchange.HelperChatActivity;
import com.syrania.exbook.utils.NotificationHelper;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.ToastUtils2;

import java.util.List;

/**
 * 收到消息的分发(ChatHelper 初始化时 init 一次): 属于打开中的会话的消息交给该会话,
 * 其他消息弹出通知. em.sdk.chat / em.sdk.controller 的 ChatMessageHandler 和 ChatMessageHelper 继承它.
 */
public class ChatMessageHandler {

    private static ChatMessageHandler instance;

    private Context context;

    /**
     * Protected so the alias subclasses can extend it; getInstance always builds this base class.
     */
    protected ChatMessageHandler() {
    }

    public static synchronized void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized ChatMessageHandler getInstance() {
        if (instance == null) {
            instance = new ChatMessageHandler();
        }
        return instance;
    }

    /** 全局监听收到的一条消息 */
    public void handleNewMessage(EMMessage message) {
        if (isOpenChat(message.getFrom())) {
            handleCurrentChatMessage(message);
        } else {
            handleOtherChatMessage(message);
        }
    }

    public void handleOfflineMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            handleNewMessage(message);
        }
    }

    // 是否有打开中的聊天页正在和此用户聊天
    public boolean isOpenChat(String username) {
        // Scans the tracked activities and matches the sender against the chat page's uname extra,
        // ignoring case.
        for (Activity activity : ToastUtils2.getActivities()) {
            // An activity that is finishing counts as closed, so its sender gets a notification
            // instead.
            if (activity instanceof HelperChatActivity && !activity.isFinishing()
                    && username.equalsIgnoreCase(activity.getIntent().getStringExtra("uname"))) {
                return true;
            }
        }
        return false;
    }

    /** 当前会话的消息: 已显示在聊天页上, 会话标为已读 */
    public void handleCurrentChatMessage(EMMessage message) {
        EMChatManager.getInstance().getConversation(message.getFrom()).markAllMessagesAsRead();
    }

    /**
     * Alias of handleCurrentChatMessage.
     */
    public void onCurrentChatMessage(EMMessage message) {
        handleCurrentChatMessage(message);
    }

    /** 其他会话的消息: 按消息设置("msg_config" 为 0)弹出通知并响提示音 */
    public void handleOtherChatMessage(EMMessage message) {
        Context ctx = context != null ? context : ToastUtils2.appContext;
        // Unset reads as 0; any nonzero value suppresses both the notification and the ringtone.
        if ((Integer) SharedPrefs.getValue(ctx, "msg_config", 0) != 0) {
            return;
        }
        // 没带昵称的消息用本地好友的昵称, 点通知打开的聊天页标题用它
        if (message.getStringAttribute("nickname", null) == null) {
            // Falls back to the cached contact, which may reload the contact database on a miss.
            UserBean user = ChatUserCache.getUser(message.getFrom());
            if (user != null) {
                message.setAttribute("nickname", user.getNickname());
            }
        }
        // A missing msgType defaults to 0.
        int msgType = message.getIntAttribute("msgType", 0);
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // 与 MessageNotifier 一样以消息类型为 id, 同一条消息只留一个通知
        manager.notify(msgType, NotificationHelper.buildNotification(ctx, message, msgType).build());
        MessageNotifier.getInstance().playRingtone(message);
    }

    /**
     * Alias of handleOtherChatMessage.
     */
    public void notifyMessage(EMMessage message) {
        handleOtherChatMessage(message);
    }
}
