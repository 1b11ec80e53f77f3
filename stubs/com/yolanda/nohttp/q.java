// Stand-in for the NoHttp library: its entry point (NoHttp) and Config, written from how this app calls it.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.RequestQueue;

public class q {

    private static Context context;
    private static a_2 config = new a_2();

    /** initialize(Context, Config) */
    public static void a(Context ctx, a_2 cfg) {
        context = ctx.getApplicationContext();
        config = cfg;
    }

    /** newRequestQueue() */
    public static RequestQueue g() {
        return new RequestQueue();
    }

    /** newDownloadQueue(threadPoolSize) */
    public static DownloadQueue b(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static Context getContext() {
        return context;
    }

    public static a_2 getConfig() {
        return config;
    }

    /** NoHttp.Config */
    public static class a_2 {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private DBCacheStore cacheStore;
        private NetworkExecutor executor = new URLConnectionNetworkExecutor();

        /** setConnectTimeout */
        public a_2 a(int ms) {
            connectTimeout = ms;
            return this;
        }

        /** setReadTimeout */
        public a_2 b(int ms) {
            readTimeout = ms;
            return this;
        }

        /** setCacheStore */
        public a_2 a(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        /** setNetworkExecutor */
        public a_2 a(NetworkExecutor networkExecutor) {
            executor = networkExecutor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public DBCacheStore getCacheStore() {
            return cacheStore;
        }

        public NetworkExecutor getNetworkExecutor() {
            return executor;
        }
    }
}
