/*
 * Sending finishes before sendMessage returns: the message goes straight to SUCCESS with progress
 * 100 and onProgress is never called, whereas the real SDK sends on its own threads and reports
 * progress for attachments; every error here is code -1 with a short text rather than one of the
 * SDK's error codes.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob chat SDK 2.x (no cloud here), written from how this app calls it: a local in-memory
 * store per JVM, one set of conversations per user, no networking. login succeeds for any user (no account
 * server); the logged-in user is kept in the app's storage and logged in again when the SDK starts in a new
 * process. A sent message is kept in the sender's conversation and a copy in the receiver's; the receiver gets it
 * through the registered listeners (EventNewMessage) when logged in on this device, at once or at its next login.
 * Callbacks and events run on the calling thread; the app's callers post their UI work to the main thread.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    // 用户 -> (对方 -> 会话)
    private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
    // 用户 -> 未登录时发给他的消息, 登录后送达
    private final Map<String, List<EMMessage>> pending = new HashMap<String, List<EMMessage>>();
    private final List<Object[]> listeners = new CopyOnWriteArrayList<Object[]>();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    private Hashtable<String, EMConversation> storeOf(String user) {
        String key = user == null ? "" : user;
        Hashtable<String, EMConversation> store = stores.get(key);
        if (store == null) {
            store = new Hashtable<String, EMConversation>();
            stores.put(key, store);
        }
        return store;
    }

    private EMConversation conversationOf(String owner, String peer) {
        Hashtable<String, EMConversation> store = storeOf(owner);
        EMConversation conv = store.get(peer);
        if (conv == null) {
            conv = new EMConversation(peer);
            store.put(peer, conv);
        }
        return conv;
    }

    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> arrived;
        synchronized (this) {
            currentUser = username;
            saveLogin(username);
            loadAllConversations();
            arrived = pending.remove(username);
        }
        if (callback != null) callback.onSuccess();
        if (arrived != null) {
            for (EMMessage m : arrived) deliver(m);
        }
    }

    /** SDK在新进程里初始化: 之前注册的监听不在了; 上次的登录(存在应用的存储里)自动登录, 云端的会话和待收消息留着 */
    void newProcess() {
        listeners.clear();
        currentUser = prefs() == null ? null : prefs().getString("user", null);
    }

    public void logout() {
        currentUser = null;
        saveLogin(null);
    }

    private SharedPreferences prefs() {
        Context context = EMChat.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences("easemob_login", Context.MODE_PRIVATE);
    }

    private void saveLogin(String username) {
        if (prefs() != null) prefs().edit().putString("user", username).commit();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    // 没有推送服务, 配置不起作用
    public void setMipushConfig(String appId, String appKey) {
    }

    public synchronized EMConversation getConversation(String username) {
        return conversationOf(currentUser, username);
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return storeOf(currentUser);
    }

    public synchronized void loadAllConversations() {
        for (EMConversation conv : storeOf(currentUser).values()) {
            conv.load(options.numberOfMessagesLoaded);
        }
    }

    public synchronized boolean deleteConversation(String username) {
        return storeOf(currentUser).remove(username) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation conv : storeOf(currentUser).values()) {
            n += conv.getUnreadMsgCount();
        }
        return n;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        String error = null;
        EMMessage copy = null;
        synchronized (this) {
            if (message.from == null) message.from = currentUser;
            EMConversation conv = conversationOf(message.from, message.to);
            if (conv.find(message.msgId) == null) conv.add(message);
            message.status = EMMessage.Status.INPROGRESS;
            if (currentUser == null) {
                error = "not logged in";
            } else if (EMContactManager.getInstance().isBlocked(message.from, message.to)) {
                error = "blocked by blacklist";
            }
            if (error != null) {
                message.status = EMMessage.Status.FAIL;
            } else {
                if (message.body instanceof FileMessageBody) {
                    FileMessageBody body = (FileMessageBody) message.body;
                    // The remote URL is just the local path and nothing is uploaded, unlike the
                    // SDK, which uploads the file and keeps the server's URL.
                    body.remoteUrl = body.localUrl;
                }
                copy = received(message);
                message.status = EMMessage.Status.SUCCESS;
                message.progress = 100;
            }
        }
        EMCallBack[] callbacks = {callback, message.statusCallback};
        for (EMCallBack cb : callbacks) {
            if (cb == null) continue;
            if (error == null) {
                cb.onSuccess();
            } else {
                cb.onError(-1, error);
            }
        }
        if (copy != null && message.to.equals(currentUser)) {
            deliver(copy);
        }
    }

    /** 聊天服务器以from的名义发来的消息(如"admin"传书助手的系统消息): 不经本机登录, 像别人发来的一样送给接收人 */
    public void sendMessageFrom(String from, EMMessage message) {
        EMMessage copy;
        synchronized (this) {
            message.from = from;
            message.status = EMMessage.Status.SUCCESS;
            copy = received(message);
        }
        if (message.to.equals(currentUser)) deliver(copy);
    }

    /** 接收人的一份放进他的会话; 不是本机登录的用户时留到他下次登录 */
    private EMMessage received(EMMessage message) {
        EMMessage copy = message.receivedCopy();
        conversationOf(message.to, message.from).add(copy);
        if (!message.to.equals(currentUser)) {
            List<EMMessage> list = pending.get(message.to);
            if (list == null) {
                list = new ArrayList<EMMessage>();
                pending.put(message.to, list);
            }
            list.add(copy);
        }
        return copy;
    }

    /** 消息送达当前登录用户; 收到的图片像SDK那样先把缩略图取到本地图片目录(th+文件名) */
    private void deliver(EMMessage m) {
        if (m.body instanceof ImageMessageBody) {
            File src = new File(((ImageMessageBody) m.body).localUrl);
            File dir = PathUtil.getInstance().getImagePath();
            try {
                dir.mkdirs();
                Files.copy(src.toPath(), new File(dir, "th" + src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                EMLog.d("EMChatManager", "thumbnail: " + e);
            }
        }
        // Delivery is marked at once by setting the flag on m.origin; no EventDeliveryAck is
        // raised here, and ackMessageRead raises no EventReadAck either, unlike the SDK, which
        // notifies the sender's listeners with those events.
        if (options.requireDeliveryAck && m.origin != null) m.origin.isDelivered = true;
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m);
        for (Object[] entry : listeners) {
            List<?> events = (List<?>) entry[1];
            if (events == null || events.contains(event.getEvent())) {
                ((EMEventListener) entry[0]).onEvent(event);
            }
        }
    }

    /** 附件就在本机: 文件在则取回成功 */
    public void asyncFetchMessage(EMMessage message) {
        boolean ok = !(message.body instanceof FileMessageBody)
                || new java.io.File(((FileMessageBody) message.body).localUrl).exists();
        message.status = ok ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        if (ok) message.progress = 100;
        EMCallBack cb = message.statusCallback;
        if (cb == null) return;
        if (ok) {
            cb.onSuccess();
        } else {
            cb.onError(-1, "file not found");
        }
    }

    /** 已读回执: 标记发送方那条消息 */
    public synchronized void ackMessageRead(String from, String msgId) throws EaseMobException {
        if (!options.requireAck) return;
        if (currentUser == null) throw new EaseMobException("not logged in");
        EMMessage m = conversationOf(currentUser, from).find(msgId);
        if (m != null && m.origin != null) m.origin.isAcked = true;
    }

    /** 收到的语音已播放过 */
    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    public boolean isSlientMessage(EMMessage message) {
        return Boolean.TRUE.equals(message.attributes.get("em_ignore_notification"));
    }

    public void registerEventListener(EMEventListener listener) {
        registerEventListener(listener, null);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        unregisterEventListener(listener);
        listeners.add(new Object[]{listener, events == null ? null : Arrays.asList(events)});
    }

    public void unregisterEventListener(EMEventListener listener) {
        for (Object[] entry : listeners) {
            if (entry[0] == listener) listeners.remove(entry);
        }
    }
}
