package com.tencent.bugly.beta;

/** Stand-in for Bugly's upgrade module (no upgrade service here): the setting the app writes, written from how this app calls it. */
public class Beta {

    public static boolean autoDownloadOnWifi;
}
