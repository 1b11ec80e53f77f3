/*
 * Turns chat SDK events into app reactions through one listener registered with EMChatManager. For
 * an event that carries a single message, it posts EventBus events chosen by the "msgType"
 * attribute and may show a system notification with a ringtone. It then hands new or offline
 * messages to ChatMessageHelper, unless dispatch is suspended, and flags messages on delivery and
 * read acks. One shared instance keeps the cached ringtone and the time of the last tone between
 * calls.
 */
package com.syrania.exbook.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.syrania.exbook.bean.MsgTypeEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.em.sdk.helper.ChatMessageHelper;
import com.syrania.exbook.utils.NotificationHelper;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageNotifier {

    /**
     * Built when the class loads, and the private constructor stops any other instance from being
     * made.
     */
    private static MessageNotifier instance = new MessageNotifier();

    /**
     * Kept in a field so the registered listener stays reachable, for example to unregister it.
     */
    private EMEventListener messageListener;

    /**
     * Looked up on the first play and reused afterwards; it stays null until a lookup succeeds.
     */
    Ringtone ringtone = null;

    protected AudioManager audioManager;

    // 上次提示音时间
    protected long lastPlayTime;


    private MessageNotifier(){}

    public static MessageNotifier getInstance(){
        return instance;
    }

    /**
     * 注册消息通知
     */
    public void registerMessageListener() {
        messageListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                // Stays null when the event data is not a single message, yet the switch below
                // still runs.
                EMMessage message = null;
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();

                    TestLogger.debug("receive the event : " + event.getEvent() + ",id : " + message.getMsgId());

                    // 判断是否是系统消息
                    int type = message.getIntAttribute("msgType", 0);

                    TestLogger.debug("这里接收到消息了," + message.getBody() + " type:" + type);

                    EventBus eventBus = EventBus.getDefault();

                    // Both bounds are exclusive: 100–109 posts MsgTypeEvent(1) and 200–209 posts
                    // MsgTypeEvent(2); the default 0 posts nothing.
                    if (99 < type && type < 110) {
                        eventBus.post(new MsgTypeEvent(1));
                    } else if (type > 199 && type < 210) {
                        eventBus.post(new MsgTypeEvent(2));
                    }
                    // Checked apart from the range test, so type 101 posts both MsgTypeEvent(1)
                    // and MyEvent(203).
                    if (type == 101) {
                        eventBus.post(new MyEvent(203));
                    }

                    // This runs only for a single new message, except a message from the user whose
                    // chat is open. Offline batches carry a list, so they get no notification.
                    boolean isLoginIn = EMChat.getInstance().isLoggedIn();
                    if(isLoginIn && event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                            && !ChatMessageHelper.getInstance().isOpenChat(message.getFrom())) {
                        showNotification(message);
                    }
                }
                switch (event.getEvent()) {
                    case EventNewMessage: // 普通消息
                        // When suspended, the message is not handed on, but the notification above
                        // has already been shown.
                        if(!ToastUtils2.isMessageDispatchSuspended()) {
                            try {
                                // Exceptions are caught here so a failing handler does not end
                                // this event's handling.
                                ChatMessageHelper.getInstance().handleNewMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case EventOfflineMessage:
                        if(!ToastUtils2.isMessageDispatchSuspended()) {
                            // Unchecked cast, which relies on offline events carrying a List of
                            // messages.
                            List<EMMessage> offlineMessages = (List<EMMessage>) event.getData();
                            ChatMessageHelper.getInstance().handleOfflineMessages(offlineMessages);
                        }
                        break;
                    case EventDeliveryAck:
                        message.setDelivered(true);
                        break;
                    case EventReadAck:
                        message.setAcked(true);
                        break;
                }

            }
        };
        // 可以在不需要的时间解除通知
        EMChatManager.getInstance().registerEventListener(messageListener);
    }


    /**
     * A "msg_config" value of 0, also the default when unset, enables alerts; any other value
     * skips both the notification and the tone.
     */
    private void showNotification(EMMessage message) {

        int nofityType = (Integer) SharedPrefs.getValue(ToastUtils2.appContext,
                "msg_config", 0);
        if (nofityType == 0) {
            NotificationManager notiftyMgr = (NotificationManager) ToastUtils2.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // 获取消息类型
            int msgType = message.getIntAttribute("msgType", 0);
            Notification notification = NotificationHelper.buildNotification(
                    ToastUtils2.appContext, message, msgType).build();
            // msgType serves as the notification id, so a later message of the same type replaces
            // the earlier one, and messages without the attribute all share id 0.
            notiftyMgr.notify(msgType, notification);

            playRingtone(message);
        }
    }

    /**
     * A null message skips the silent-message check and still plays.
     */
    public void playRingtone(EMMessage message) {
        if (null != message
                && EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Throttles tones: with the last tone at 5000 ms, a call at 5600 returns early while one
        // at 6200 plays.
        if (now - lastPlayTime < 1000) {
            // received new messages within 1 second, skip play ringtone
            return;
        }

        try {
            // Set before the lookup, so a failed lookup also starts a new one-second window.
            lastPlayTime = System.currentTimeMillis();
            if (ringtone == null) {
                Uri notificationUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(ToastUtils2.appContext,
                        notificationUri);
                // Returns without caching, so the next call tries the lookup again.
                if (ringtone == null) {
                    EMLog.d("test", "cant find ringtone at:"
                            + notificationUri.getPath());
                    return;
                }
            }

            // Avoids restarting a tone that is still playing.
            if (!ringtone.isPlaying()) {
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
