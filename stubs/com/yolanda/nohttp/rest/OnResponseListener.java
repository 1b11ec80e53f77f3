// Stand-in for the NoHttp library: the result listener (OnResponseListener), written from how this app calls it.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onFinish(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
