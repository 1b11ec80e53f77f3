// Stand-in for the NoHttp library: the result object (RestResponse), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class RestResponse<T> implements Response<T> {

    private final Request<T> request;
    private final boolean fromCache;
    private final Headers headers;
    private final T result;
    private final long millis;
    private final Exception exception;

    public RestResponse(Request<T> request, boolean fromCache, Headers headers, T result, long millis, Exception exception) {
        this.request = request;
        this.fromCache = fromCache;
        // Null headers become empty ones, so responseCode gives 0 instead of throwing.
        this.headers = headers == null ? new Headers() : headers;
        this.result = result;
        this.millis = millis;
        this.exception = exception;
    }

    @Override
    public Request<T> request() {
        return request;
    }

    @Override
    public int responseCode() {
        return headers.getResponseCode();
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public Headers getHeaders() {
        return headers;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public long getNetworkMillis() {
        return millis;
    }

    @Override
    public String toString() {
        return headers + (exception != null ? " " + exception : " " + result);
    }
}
