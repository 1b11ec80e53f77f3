package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK 2.x (no cloud here): the local conversation with one peer, written from how
 * this app calls it. "db" holds every message kept on this device; "msgs" is the part loaded into memory (the
 * latest EMChatOptions.setNumberOfMessagesLoaded at load time, plus older pages from loadMoreMsgFromDB).
 */
public class EMConversation {

    private final String userName;
    final List<EMMessage> db = new ArrayList<EMMessage>();
    private final List<EMMessage> msgs = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void add(EMMessage m) {
        db.add(m);
        msgs.add(m);
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage m : db) {
            if (m.msgId.equals(msgId)) return m;
        }
        return null;
    }

    /** 从本地库重新载入最近的 n 条 */
    synchronized void load(int n) {
        msgs.clear();
        msgs.addAll(db.subList(Math.max(0, db.size() - n), db.size()));
    }

    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        return msgs;
    }

    /** 取出第 i 条并标为已读 */
    public synchronized EMMessage getMessage(int position) {
        EMMessage m = msgs.get(position);
        m.unread = false;
        return m;
    }

    public synchronized EMMessage getLastMessage() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    public int getMsgCount() {
        return msgs.size();
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : db) {
            if (m.unread) n++;
        }
        return n;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : db) {
            m.unread = false;
        }
    }

    /** 载入 startMsgId 之前的至多 pageSize 条较早消息, 放到内存列表前面并返回 */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        EMMessage start = find(startMsgId);
        List<EMMessage> older = new ArrayList<EMMessage>();
        if (start != null) {
            int end = db.indexOf(start);
            older.addAll(db.subList(Math.max(0, end - pageSize), end));
            msgs.removeAll(older);
            msgs.addAll(0, older);
        }
        return older;
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = find(msgId);
        if (m != null) {
            db.remove(m);
            msgs.remove(m);
        }
    }
}
