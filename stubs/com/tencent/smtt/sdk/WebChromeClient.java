package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 browser SDK (no X5 core here): browser-chrome client, told the loading progress by the wrapped system WebView, written from how this app calls it. */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
