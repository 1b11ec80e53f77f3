/*
 * Wraps a WebView in an AlertDialog: loadUrl and loadData can feed the view at any time, show
 * creates the dialog on its first call and reuses it, and clicked links load inside the same view.
 */
package com.syrania.exbook.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 弹出网页dialog
 */
public class WebDialog extends AlertDialog.Builder {

    private AlertDialog dialog;
    private WebView webView;

    public WebDialog(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient());
        // Returning true after loading the url here keeps navigation inside this WebView rather
        // than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 解决网页内部跳转重定向
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        setView(webView);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public AlertDialog show() {
        if (dialog == null) {
            dialog = this.create();
            // Clears any title set on the builder; this runs once, because the block is reached
            // only on the first show.
            dialog.setTitle(null);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }
}
