/*
 * Static helpers for chat screens: a one-line message summary, an index letter for contact lists,
 * and checks for mounted external storage and an active network. The letter comes from a lazily
 * built ICU AlphabeticIndex for the Chinese locale with US labels added, shared by every call once
 * built.
 */
package com.syrania.exbook.em.sdk.utils;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.syrania.exbook.em.sdk.bean.EaseUser;

import java.util.Locale;

/**
 * 聊天用的小工具: 消息摘要, 联系人首字母, 存储卡与网络状态.
 * em.sdk.helper / em.sdk.util 下的同名类继承它.
 */
public class EaseMessageHelper {

    // 按拼音分组的 A-Z 索引(中文按拼音首字母, 英文按首字母)
    private static AlphabeticIndex.ImmutableIndex letterIndex;

    /**
     * 会话列表显示的消息摘要: 文字显示内容, 图片和语音显示类型.
     */
    public static String getMessageText(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                // Every type besides image and voice is read as a text body.
                return ((TextMessageBody) message.getBody()).getMessage();
        }
    }

    /**
     * 设置联系人的索引首字母: 取昵称(没有则用户名)的拼音首字母, 不是字母的归到 '#'.
     */
    public static void setInitialLetter(EaseUser user) {
        // A nickname from the UserBean is preferred, and an empty one falls back to the username.
        String name = user.getUserBean() != null ? user.getUserBean().getNickname() : null;
        if (TextUtils.isEmpty(name)) {
            name = user.getUsername();
        }
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            AlphabeticIndex.ImmutableIndex index = getLetterIndex();
            // The name is trimmed so leading spaces do not decide the bucket.
            AlphabeticIndex.Bucket<?> bucket = index.getBucket(index.getBucketIndex(name.trim()));
            String label = bucket.getLabel().toUpperCase(Locale.US);
            // Underflow, overflow and inflow buckets, or any label outside A to Z, keep '#'. For
            // example, a name starting with a digit sorts before the letters and gets '#'.
            if (bucket.getLabelType() == AlphabeticIndex.Bucket.LabelType.NORMAL
                    && label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') {
                letter = label;
            }
        }
        user.setInitialLetter(letter);
    }

    /**
     * Synchronized so that concurrent first calls build the index only once.
     */
    private static synchronized AlphabeticIndex.ImmutableIndex getLetterIndex() {
        if (letterIndex == null) {
            letterIndex = new AlphabeticIndex<Object>(Locale.CHINA).addLabels(Locale.US)
                    .buildImmutableIndex();
        }
        return letterIndex;
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isAvailable();
    }
}
