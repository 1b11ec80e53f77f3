/*
 * Static map from chat username to UserBean, filled from the locally saved contact list. init must
 * run first to store the application context and do the first load. A lookup miss triggers one
 * reload from the database before giving up.
 */
package com.syrania.exbook.em.sdk.chat;

import android.content.Context;

import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.em.sdk.bean.EaseUser;
import com.syrania.exbook.em.sdk.db.EaseContactDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天用户信息缓存: 聊天用户名 -> 用户(昵称, 头像), 来自本地保存的好友列表.
 */
public class ChatUserCache {

    private static Context appContext;
    private static final Map<String, UserBean> users = new ConcurrentHashMap<String, UserBean>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        load();
    }

    private static void load() {
        // Load only adds or overwrites entries and never removes them, so a contact deleted from
        // the database stays in the map. Rows without a UserBean are skipped.
        for (EaseUser user : new EaseContactDao(appContext).getContactList().values()) {
            if (user.getUserBean() != null) {
                users.put(user.getUsername(), user.getUserBean());
            }
        }
    }

    /** 查不到时重新读一次本地好友列表(可能刚刚更新过) */
    public static UserBean getUser(String username) {
        UserBean user = users.get(username);
        // Before init, appContext is null and a miss simply returns null.
        if (user == null && appContext != null) {
            load();
            user = users.get(username);
        }
        return user;
    }
}
