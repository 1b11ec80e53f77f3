/*
 * Application entry point that stores itself in a static field and, in onCreate, sets up toast
 * helpers, chat, the map SDK, the NoHttp client, the X5 web engine and page-state layouts before
 * any screen runs. NoHttp gets 30-second connect and read timeouts, a database-backed cache and
 * HttpUrlConnectionStack as its executor, so every NoHttp request opens its connection through
 * OkHttpManager.
 */
package com.syrania.exbook;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.syrania.exbook.utils.ChatHelper;
import com.syrania.exbook.utils.ToastUtils;
import com.hss01248.pagestate.PageManager;
import com.syrania.exbook.http.HttpUrlConnectionStack;
import com.tencent.smtt.sdk.QbSdk;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

public class MyApp extends Application {

    public static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        ChatHelper.getInstance().init();
        SDKInitializer.initialize(this);
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30000)
                .setReadTimeout(30000)
                .setCacheStore(new DBCacheStore(this).setEnable(true))
                .setNetworkExecutor(new HttpUrlConnectionStack()));
        QbSdk.initX5Environment(this, null);
        PageManager.initInApp(getApplicationContext(),R.layout.pager_empty,R.layout.pager_loading,R.layout.pager_error);
        Logger.setDebug(false);
        Logger.setTag("NoHttpTest");
    }

    /**
     * MultiDex is installed here, before onCreate, so classes held in secondary dex files can load
     * by the time onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
