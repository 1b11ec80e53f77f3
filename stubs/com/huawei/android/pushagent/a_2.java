package com.huawei.android.pushagent;

import android.content.Context;

/** Stand-in for the Huawei push agent (obfuscated name kept as the app calls it; no push service here): a and b switch push reception on/off at logout, nothing to switch. */
public class a_2 {

    public static void a(Context context, boolean enable) {
    }

    public static void b(Context context, boolean enable) {
    }
}
