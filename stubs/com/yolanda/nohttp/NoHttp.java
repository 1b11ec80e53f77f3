// Stand-in for the NoHttp library: its entry point (NoHttp) and Config, written from how this app calls it.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    private static Context context;
    private static Config config = new Config();

    /**
     * Keeps the application context and replaces the whole Config; queues read it on each request,
     * so they pick up a new executor and cache store.
     */
    public static void initialize(Context ctx, Config cfg) {
        context = ctx.getApplicationContext();
        config = cfg;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static Context getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }

    public static class Config {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private DBCacheStore cacheStore;
        private NetworkExecutor executor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int ms) {
            connectTimeout = ms;
            return this;
        }

        public Config setReadTimeout(int ms) {
            readTimeout = ms;
            return this;
        }

        public Config setCacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor networkExecutor) {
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
