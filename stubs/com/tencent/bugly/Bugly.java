package com.tencent.bugly;

import android.content.Context;

/** Stand-in for Tencent Bugly (no crash report or upgrade service here): init does nothing, written from how this app calls it. */
public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
    }
}
