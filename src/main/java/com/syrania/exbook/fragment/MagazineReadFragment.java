/*
 * Loads one magazine page, named by the "url" argument, into a WebView. The view has JavaScript
 * and DOM storage on, loads cache-first and exposes a script bridge named "Android".
 */
package com.syrania.exbook.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrania.exbook.R;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.OkHttpManager;
import com.syrania.exbook.ui.res.MagazineReadActivity;
import com.syrania.exbook.utils.Logger;

public class MagazineReadFragment extends BaseFragment {

    private WebView webView;

    @Override
    protected void initViews() {
        webView = (WebView) findView(R.id.web_view);
        initWebView();
    }

    @Override
    public void initData() {
        // getArguments must hold a "url" string; with no arguments set, this line throws a
        // NullPointerException.
        String url = getArguments().getString("url");
        webView.loadUrl(OkHttpManager.redirect(url));
    }

    private void initWebView() {
        webView.setLongClickable(false);
        webView.setWebViewClient(new MagazineWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // The cast requires the host to be a MagazineReadActivity, otherwise it throws
        // ClassCastException. Page scripts reach the bridge as window.Android.
        webView.addJavascriptInterface(new JsOperation((MagazineReadActivity) getActivity()), "Android");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_magazine_read;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("fragment销毁了");
    }

    class MagazineWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
