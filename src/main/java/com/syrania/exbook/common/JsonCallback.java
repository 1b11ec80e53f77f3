/*
 * Logs the response body, parses it into clazz through JsonUtil, and passes the bean to five
 * success hooks in a fixed order. Parse failures and HTTP failures both go through fail, which
 * calls the four failure hooks with the message.
 */
package com.syrania.exbook.common;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;

/**
 * xUtils的String回调,把返回的json解析成构造时传入的bean类型。
 * 调用处各自重写一个成功方法(onSuccess/onResult/onResponse/onDataLoaded/onReadListReceived)
 * 和一个失败方法(onFailure/onError/onLoadFailed/onReadListFailed),未重写的为空实现。
 */
public abstract class JsonCallback<T> extends RequestCallBack<String> {

    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        TestLogger.verbose("请求返回:" + json);
        // A null parse result, whatever its cause, is treated as a failure with the fixed message,
        // and no success hook runs.
        T bean = JsonUtil.fromJson(json, clazz);
        if (bean == null) {
            fail("数据解析失败");
            return;
        }
        // This resolves to the one-argument T overload, not the xUtils ResponseInfo method,
        // because bean has type T.
        onSuccess(bean);
        onResult(bean);
        onResponse(bean);
        onDataLoaded(bean);
        onReadListReceived(bean);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        TestLogger.error("请求失败:" + msg);
        fail(msg);
    }

    private void fail(String msg) {
        onFailure(msg);
        onError(msg);
        onLoadFailed(msg);
        onReadListFailed(msg);
    }

    protected void onSuccess(T t) {
    }

    protected void onResult(T t) {
    }

    protected void onResponse(T t) {
    }

    protected void onDataLoaded(T t) {
    }

    protected void onReadListReceived(T t) {
    }

    protected void onFailure(String msg) {
    }

    protected void onError(String msg) {
    }

    protected void onLoadFailed(String msg) {
    }

    protected void onReadListFailed(String msg) {
    }
}
