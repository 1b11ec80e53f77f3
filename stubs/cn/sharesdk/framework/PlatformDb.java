package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK (no social platforms here): the signed-in account's data kept by a platform, written from how this app calls it. */
public class PlatformDb {

    final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }
}
