/*
 * Static logger that forwards to Android Log under one tag and gates every call on the shared
 * level field. Each method passes only when level is at least the constant one step above its own
 * name, so verbose needs LEVEL_DEBUG and error needs LEVEL_ELAPSED. logElapsed times the gap
 * between its successive calls through lastTime and prints the result via error.
 */
package com.syrania.exbook.utils;

import android.util.Log;

/**
 * 通过等级控制log的输出<br>
 * level不小于1输出verbose, 不小于2输出debug, 不小于3输出info,
 * 不小于4输出warn, 不小于5输出error<br>
 */
public class BaiduLog {

    public final static int LEVEL_VERBOSE = 0;
    public final static int LEVEL_DEBUG = 1;
    public final static int LEVEL_INFO = 2;
    public final static int LEVEL_WARN = 3;
    public final static int LEVEL_ERROR = 4;
    public final static int LEVEL_ELAPSED = 5;

    private static String tag = "BaiDu";

    /**
     * Starts at the highest constant, so every gate in this class passes and all messages are
     * printed.
     */
    private static int level = LEVEL_ELAPSED;

    public static void verbose(String msg) {
        if (level >= LEVEL_DEBUG)
            Log.v(tag, msg);
    }

    public static void debug(String msg) {
        if (level >= LEVEL_INFO)
            Log.d(tag, msg);
    }

    public static void info(String msg) {
        if (level >= LEVEL_WARN)
            Log.i(tag, msg);
    }

    public static void warn(String msg) {
        if (level >= LEVEL_ERROR)
            Log.w(tag, msg);
    }

    public static void warn(Throwable e) {
        if (level >= LEVEL_ERROR)
            Log.w(tag, "", e);
    }

    public static void warn(String msg, Throwable e) {
        // A null message suppresses the whole warning, throwable included.
        if (level >= LEVEL_ERROR && msg != null)
            Log.w(tag, msg, e);
    }

    public static void error(String msg) {
        if (level >= LEVEL_ELAPSED)
            Log.e(tag, msg);
    }

    public static void error(Throwable e) {
        if (level >= LEVEL_ELAPSED)
            Log.e(tag, "", e);
    }

    public static void error(String msg, Throwable e) {
        if (level >= LEVEL_ELAPSED && msg != null)
            Log.e(tag, msg, e);
    }

    private static long lastTime = 0;

    /**
     * 输出距离上一次调用该方法的时间
     */
    public static void logElapsed(String msg) {
        long thisTime = System.currentTimeMillis();
        // On the first call lastTime is 0, so elapsed is the full current epoch time in
        // milliseconds; later calls give the milliseconds since the previous call.
        long elapsed = thisTime - lastTime;
        lastTime = thisTime;
        error("[Elapsed：" + elapsed + "]" + msg);
    }
}
