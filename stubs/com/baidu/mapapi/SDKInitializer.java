package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK (no map service here): nothing to set up without the map engine and its key check, written from how this app calls it. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
