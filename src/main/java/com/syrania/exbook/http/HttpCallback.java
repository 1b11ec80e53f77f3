package com.syrania.exbook.http;

import com.yolanda.nohttp.rest.Response;

/**
 * NoHttp请求结果回调,由RequestManager/RequestCallback调用
 */
public interface HttpCallback<T> {

    /**
     * 请求成功(200/304且业务状态为0)
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败
     */
    void onFailed(int what, Response<T> response);
}
