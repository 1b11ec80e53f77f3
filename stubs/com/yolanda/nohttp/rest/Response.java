// Stand-in for the NoHttp library: a request's result (Response), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public interface Response<T> {
    Request<T> request();

    /** 0 when the server never answered */
    int responseCode();

    boolean isFromCache();

    Headers getHeaders();

    T get();

    Exception getException();

    long getNetworkMillis();
}
