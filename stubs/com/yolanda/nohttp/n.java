// Stand-in for the NoHttp library: its logger (Logger), written from how this app calls it.
package com.yolanda.nohttp;

import android.util.Log;

public class n {

    private static boolean debug;
    private static String tag = "NoHttp";

    /** setDebug */
    public static void a(boolean enable) {
        debug = enable;
    }

    /** setTag */
    public static void a(String newTag) {
        tag = newTag;
    }

    /** debug line */
    public static void a(Object msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    /** error line */
    public static void d(Object msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
