package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): SDK entry, written from how this app calls it. */
public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMChatManager.getInstance().newProcess();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setDebugMode(boolean debug) {
        EMLog.debugMode = debug;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
