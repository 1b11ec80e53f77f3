// Stand-in for the NoHttp library: its logger (Logger), written from how this app calls it.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void d(Object msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
