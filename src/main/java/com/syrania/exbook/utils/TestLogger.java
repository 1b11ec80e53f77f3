/*
 * Every log call bumps one shared counter and builds a "(n). " prefix on its message. The result
 * is kept only in the local parameter, so nothing is output and the counter is the only lasting
 * effect. The one-argument methods delegate with defaultTag.
 */
package com.syrania.exbook.utils;

/**
 * 为日志消息统一添加一连续递增的数字前缀, 当前不输出日志.
 */
public class TestLogger {

    public static final boolean enabled = false;

    private static final String defaultTag = "test_log";

    private static int callCount = 0;

    public static void verbose(String message) {
        verbose(defaultTag, message);
    }

    public static void debug(String message) {
        debug(defaultTag, message);
    }

    public static void info(String message) {
        info(defaultTag, message);
    }

    public static void warn(String message) {
        warn(defaultTag, message);
    }

    public static void error(String message) {
        error(defaultTag, message);
    }

    public static void verbose(String tag, String message) {
        message = buildPrefix() + message;
    }

    public static void debug(String tag, String message) {
        message = buildPrefix() + message;
    }


    public static void info(String tag, String message) {
        message = buildPrefix() + message;
    }

    public static void warn(String tag, String message) {
        message = buildPrefix() + message;
    }

    public static void error(String tag, String message) {
        message = buildPrefix() + message;
    }

    private static String buildPrefix() {
        ++callCount;
        // Cycles through 1..999: from 999 the increment gives 1000, which resets to 1 and yields
        // "(1). ".
        if (callCount >= 1000)
            callCount = 1;
        return "(" + callCount + "). ";
    }
}
