package com.tencent.smtt.sdk;

import android.content.Context;

/** Stand-in for the Tencent X5 browser SDK (no X5 core here): there is no X5 core to load, so the app keeps the system WebView that the stand-in WebView wraps; written from how this app calls it. */
public class QbSdk {

    public interface PreInitCallback {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
