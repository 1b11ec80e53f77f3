/*
 * Builds outgoing messages with an increasing id and the logged-in user as sender; receivedCopy
 * makes the receiving side's copy, with the same id, the same body object, and SUCCESS, unread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Easemob chat SDK 2.x (no cloud here): a chat message with its body, extension attributes and
 * send state, written from how this app calls it. The receiver keeps its own copy (same id), made by EMChatManager.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum ChatType {
        Chat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    public Direct direct = Direct.SEND;
    public Status status = Status.CREATE;
    public boolean isAcked;
    public boolean isDelivered;
    public int progress;

    Type type;
    MessageBody body;
    String from;
    String to;
    String msgId;
    long msgTime;
    boolean unread;
    boolean listened;
    EMMessage origin; // 接收方副本对应的发送方消息
    EMCallBack statusCallback;
    final Hashtable<String, Object> attributes = new Hashtable<String, Object>();

    private EMMessage() {
    }

    private static EMMessage create(Type type, MessageBody body, String to) {
        EMMessage m = new EMMessage();
        m.type = type;
        m.body = body;
        m.from = EMChatManager.getInstance().getCurrentUser();
        m.to = to;
        m.msgId = String.valueOf(SEQ.incrementAndGet());
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new TextMessageBody(content), to);
    }

    /**
     * This stub ignores sendOriginalImage; the SDK uses it to choose between sending the full
     * image and a compressed copy.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return create(Type.IMAGE, new ImageMessageBody(new File(filePath)), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return create(Type.VOICE, new VoiceMessageBody(new File(filePath), timeLength), to);
    }

    /** 接收方收到的副本 */
    EMMessage receivedCopy() {
        EMMessage m = new EMMessage();
        m.type = type;
        m.body = body;
        m.from = from;
        m.to = to;
        m.msgId = msgId;
        m.msgTime = msgTime;
        m.attributes.putAll(attributes);
        m.direct = Direct.RECEIVE;
        m.status = Status.SUCCESS;
        m.progress = 100;
        m.unread = true;
        m.origin = this;
        return m;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    /**
     * This stub always returns Chat, while the SDK returns the chat type the message was created
     * with, such as a group chat.
     */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isAcked() {
        return isAcked;
    }

    // 自己发出的语音算已听过; 收到的语音播放后由 EMChatManager.setMessageListened 标记
    public boolean isListened() {
        return direct == Direct.SEND || listened;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public void setDelivered(boolean delivered) {
        isDelivered = delivered;
    }

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, int value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object v = attributes.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }
}
