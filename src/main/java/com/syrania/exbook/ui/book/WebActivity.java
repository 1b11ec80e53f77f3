/*
 * Shows a web page, or an e-book PDF chosen by id, in a WebView under the title bar, with an
 * optional share action. initView finds the WebView and the loading animation. initData reads the
 * intent extras, builds the URL, configures and loads the WebView, and installs clients that set
 * the title and hide the animation when the page finishes or fails. The title-bar button, visible
 * only when "isShare" is true, calls searchOnClick, which shares the title, URL and image that
 * initData stored in the fields.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrania.exbook.R;
import com.syrania.exbook.http.OkHttpManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LVBlock;

/**
 * 项目中的部份pdf播放页面
 */

public class WebActivity extends BaseActivity {
    private WebView webView;
    private LVBlock loadingBlock;
    /**
     * Image URL from the "share_img" extra, used for sharing only when "pic" is empty.
     */
    private String shareImagePath;
    /**
     * Title from the intent; when it is empty, the page's own title fills it once loaded.
     */
    private String pageTitle;
    private String pageUrl;
    private String picUrl;

    @Override
    public int getContentId() {
        return R.layout.activity_read_pdf;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("加载中...");
        webView = (WebView) findViewById(R.id.wv_http);
        loadingBlock = (LVBlock) findViewById(R.id.lb_block);

        // Keeps running until onPageFinished or onReceivedError stops and hides it.
        loadingBlock.startAnim();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView starts no text selection
                // or context action.
                return true;//禁止长按
            }
        });
    }

    @Override
    protected boolean setIsTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when absent, and is only used when no "url" extra is given.
        int bookId = intent.getIntExtra("eBookId", -1);
        pageUrl = intent.getStringExtra("url");
        pageTitle = intent.getStringExtra("title");
        picUrl = intent.getStringExtra("pic");
        boolean hasContract = intent.getBooleanExtra("isShare", false);
        shareImagePath = intent.getStringExtra("share_img");

        // INVISIBLE still reserves the button's space in the title bar, so the title does not
        // shift between the two cases.
        mBarSearchTv.setVisibility(hasContract ? View.VISIBLE : View.INVISIBLE);
        mTitleNameTv.setText(pageTitle);
        // With no "url" extra, the page is the fixed e-book PDF address with bookId appended; for
        // example, bookId 42 ends the path in /42.
        if (pageUrl == null) {
            pageUrl = "https://app.sharing.example/stp/ebook/pdf/" + bookId;
        }

        // JavaScript stays on unless the caller passes "js" as false.
        boolean needJs = intent.getBooleanExtra("js", true);
        // LOAD_NO_CACHE makes each visit fetch from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持JS,DomStorage
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(needJs);
        // Only the loaded URL goes through OkHttpManager.redirect; pageUrl itself is unchanged and
        // is the value later shared.
        webView.loadUrl(OkHttpManager.redirect(pageUrl));
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                TestLogger.debug("标题:" + title);
                // Fills the title only when none came with the intent, so a caller's title takes
                // priority over the page's.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                    mTitleNameTv.setText(title);
                }

            }
        };
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, which keeps navigation inside the screen;
                // returning true tells WebView the load is handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBlock.stopAnim();
                loadingBlock.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops and hides the loading animation, as on success, then asks the user to go
                // back and retry; the WebView stays on screen.
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingBlock.stopAnim();
                loadingBlock.setVisibility(View.GONE);
                ToastUtils2.showToast("网页加载失败,请返回重试");
            }

        });

    }

    @Override
    protected void initListener() {
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The title-bar button on this screen shares the page.
     */
    @Override
    protected void searchOnClick(View view) {
        //分享
        shareWebPage();
    }

    /**
     * 分享网页
     */
    private void shareWebPage() {
        // The SDK is initialised on every share, before a new OnekeyShare is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(pageTitle);
        // The title link, URL and site URL all use pageUrl as read or built in initData, not the
        // redirected address.
        oks.setTitleUrl(pageUrl);
        oks.setText("超级传书");
        // With no "pic" extra, the "share_img" extra, if given, is passed as the share image URL.
        if (TextUtils.isEmpty(picUrl)) {
            if (!TextUtils.isEmpty(shareImagePath)) {
                oks.setImageUrl(shareImagePath);
            }
        } else {
            oks.setImageUrl(picUrl);
        }
        oks.setUrl(pageUrl);
        oks.setComment("传递书香,分享快乐");
        oks.setSite("超级传书");
        oks.setSiteUrl(pageUrl);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null only if initView never ran; destroy releases the WebView once the
        // activity is gone.
        if (webView != null) {
            webView.destroy();
        }
    }
}
