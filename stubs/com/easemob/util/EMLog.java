package com.easemob.util;

import android.util.Log;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): its logger, on while EMChat.setDebugMode(true), written from how this app calls it. */
public class EMLog {

    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }
}
