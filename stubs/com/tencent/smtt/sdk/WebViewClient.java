package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 browser SDK (no X5 core here): page client; the app overrides nothing, so setting one keeps links inside the view, written from how this app calls it. */
public class WebViewClient {
}
