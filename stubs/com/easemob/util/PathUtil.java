package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.io.File;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): the chat image folder of the current user in the app's files, written from how this app calls it. */
public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        Context context = EMChat.getInstance().getAppContext();
        File root = context == null ? null : context.getExternalFilesDir(null);
        if (root == null && context != null) root = context.getFilesDir();
        return new File(root, EMChatManager.getInstance().getCurrentUser() + "/image");
    }
}
