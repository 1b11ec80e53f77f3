/*
 * Exposes a JavaScript-callable page jump that forwards to a magazine reader activity.
 */
package com.syrania.exbook.fragment;

import android.webkit.JavascriptInterface;

import com.syrania.exbook.ui.res.MagazineReadActivity;

class JsOperation {

    MagazineReadActivity mActivity;

    public JsOperation(MagazineReadActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void actionForwardPage(String pageId) {
        // Keeps the text before the first slash, so "12/a" jumps to "12"; an id with no slash
        // throws.
        pageId = pageId.substring(0, pageId.indexOf("/"));
        mActivity.jumpToPage(pageId);
    }

}
