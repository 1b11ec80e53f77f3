package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for the Xiaomi push SDK (obfuscated name kept; no push service here): g = unregister at logout, nothing to undo, written from how this app calls it. */
public class e {

    public static void g(Context context) {
    }
}
