package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK 2.x (no cloud here): per-user blacklist kept in memory (per JVM), written from
 * how this app calls it. A blacklisted user's messages are refused; with both=true the owner can't write to them
 * either. There is no roster (ChatHelper turns it off), so deleting a contact has nothing to remove here.
 */
public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    // 用户 -> (被拉黑的人 -> 是否双向)
    private final Map<String, Map<String, Boolean>> blacklists = new HashMap<String, Map<String, Boolean>>();

    public static EMContactManager getInstance() {
        return instance;
    }

    private Map<String, Boolean> blacklistOf(String user) {
        Map<String, Boolean> list = blacklists.get(user);
        if (list == null) {
            list = new HashMap<String, Boolean>();
            blacklists.put(user, list);
        }
        return list;
    }

    private String requireUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) throw new EaseMobException("not logged in");
        return user;
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        blacklistOf(requireUser()).put(username, both);
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        blacklistOf(requireUser()).remove(username);
    }

    public void deleteContact(String username) throws EaseMobException {
        requireUser();
    }

    /** from 发给 to 是否被黑名单挡住 */
    synchronized boolean isBlocked(String from, String to) {
        return blacklistOf(to).containsKey(from) || Boolean.TRUE.equals(blacklistOf(from).get(to));
    }
}
