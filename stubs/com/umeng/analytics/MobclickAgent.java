package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (no analytics service here): page statistics calls that report nowhere, written from how this app calls it. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
