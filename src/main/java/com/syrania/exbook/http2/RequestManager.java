/*
 * Holds one shared NoHttp request queue behind a lazily created singleton and adds requests to it.
 * Each caller's HttpCallback is wrapped in a RequestCallback that handles dialogs and errors, and
 * a separate static download queue is created on demand.
 */
package com.syrania.exbook.http2;

import android.app.Activity;

import com.syrania.exbook.http.HttpCallback;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * 请求队列管理
 */

public class RequestManager {

    private static RequestManager instance;           //请求管理类
    private RequestQueue requestQueue;             //请求队列
    private static DownloadQueue downloadQueue;

    // 获取单例
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public static DownloadQueue getDownloadQueue(){
        if (downloadQueue == null){
            // Created on first call with 2 passed as NoHttp's thread-pool size.
            downloadQueue = NoHttp.newDownloadQueue( 2);
        }
        return downloadQueue;
    }

    private RequestManager() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public <T> void request(Activity activity, int what, Request<T> request,
                            HttpCallback<T> callback, boolean canCancel, boolean isLoading) {
        // The what value is handed back in every callback so one callback can tell its requests
        // apart.
        requestQueue.add(what, request,
                new RequestCallback<>(activity, request, callback, canCancel, isLoading));
    }

    /**
     * 同request
     */
    public <T> void add(Activity activity, int what, Request<T> request,
                        HttpCallback<T> callback, boolean canCancel, boolean isLoading) {
        request(activity, what, request, callback, canCancel, isLoading);
    }

    /**
     * 取消某个请求
     *
     * @param sign
     */
    public void cancelByTag(Object sign) {
        // Cancels the queued requests whose cancel sign equals sign.
        requestQueue.cancelBySign(sign);
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }

    /**
     * 停止所有请求
     */
    public void stopAll() {
        // Stops the queue itself rather than cancelling requests; nothing in this class starts it
        // again.
        requestQueue.stop();
    }
}
