package com.huawei.android.pushagent;

import android.content.Context;

/** Stand-in for the Huawei push agent's PushManager (no push service here): enableReceiveNormalMsg and enableReceiveNotifyMsg switch push reception on/off at logout, nothing to switch. */
public class PushManager {

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
    }
}
