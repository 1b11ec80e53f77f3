// Stand-in for the NoHttp library: the result listener (OnResponseListener), written from how this app calls it.
package com.yolanda.nohttp.rest;

public interface g<T> {
    /** onStart */
    void a(int what);

    /** onFinish */
    void b(int what);

    /** onSucceed */
    void a(int what, Response<T> response);

    /** onFailed */
    void b(int what, Response<T> response);
}
