package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for the Xiaomi push SDK's MiPushClient (no push service here): unregisterPush at logout, nothing to undo, written from how this app calls it. */
public class MiPushClient {

    public static void unregisterPush(Context context) {
    }
}
