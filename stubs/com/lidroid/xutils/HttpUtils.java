// Stand-in for xUtils 2: HTTP requests and downloads over HttpURLConnection on worker threads, written from how this
// app calls it.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "xUtils-http");
        thread.setDaemon(true);
        return thread;
    });
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** connection and read timeout, ms */
    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    /** GET answers are not cached here, so the expiry has nothing to change */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<>(method.name(), url, params, timeout, callBack, null, false, false);
        POOL.execute(handler);
        return handler;
    }

    /** saves the body of a GET to target; autoResume continues a partial file, autoRename takes the server's file name */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>("GET", url, null, timeout, callBack, target, autoResume, autoRename);
        POOL.execute(handler);
        return handler;
    }
}
