// Stand-in for the NoHttp library: a request with its parser (Request), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.IBasicRequest;
import com.yolanda.nohttp.NoHttp;

import java.net.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class Request<T> implements IBasicRequest {

    final String url;
    final RequestMethod method;
    final Headers headers = new Headers();
    CacheMode cacheMode = CacheMode.NONE_CACHE_REQUEST_NETWORK;
    String cacheKey;
    byte[] body;
    SSLSocketFactory sslSocketFactory;
    /**
     * Read once when the request object is built, so changing the Config later leaves existing
     * requests unchanged.
     */
    private final int connectTimeout = NoHttp.getConfig().getConnectTimeout();
    private final int readTimeout = NoHttp.getConfig().getReadTimeout();
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;

    public void setCacheMode(CacheMode mode) {
        cacheMode = mode;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** the cache key, the URL unless one was set */
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public String url() {
        return url;
    }

    /** no proxy: the app sets none */
    @Override
    public Proxy getProxy() {
        // Always null: this stub has no proxy setter, unlike the library's requests, which accept
        // a proxy.
        return null;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    /** the app sets no hostname verifier, so the connection's default applies */
    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return method;
    }

    @Override
    public Headers headers() {
        return headers;
    }

    @Override
    public long getContentLength() {
        return body == null ? 0 : body.length;
    }
}
