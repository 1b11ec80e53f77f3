// Stand-in for the NoHttp library: the result object (RestResponse), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.i;

public class r<T> implements n<T> {

    private final k<T> request;
    private final boolean fromCache;
    private final i headers;
    private final T result;
    private final long millis;
    private final Exception exception;

    public r(k<T> request, boolean fromCache, i headers, T result, long millis, Exception exception) {
        this.request = request;
        this.fromCache = fromCache;
        this.headers = headers == null ? new i() : headers;
        this.result = result;
        this.millis = millis;
        this.exception = exception;
    }

    @Override
    public k<T> a() {
        return request;
    }

    @Override
    public int b() {
        return headers.getResponseCode();
    }

    @Override
    public boolean d() {
        return fromCache;
    }

    @Override
    public i e() {
        return headers;
    }

    @Override
    public T f() {
        return result;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public Exception g() {
        return exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public long i() {
        return millis;
    }

    @Override
    public String toString() {
        return headers + (exception != null ? " " + exception : " " + result);
    }
}
