// Stand-in for the NoHttp library: a request's result (Response), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.i;

public interface Response<T> {
    /** request() */
    k<T> a();

    /** responseCode(), 0 when the server never answered */
    int b();

    /** isFromCache() */
    boolean d();

    /** headers() */
    i e();

    /** get() */
    T f();

    T get();

    /** getException() */
    Exception g();

    Exception getException();

    /** getNetworkMillis() */
    long i();
}
