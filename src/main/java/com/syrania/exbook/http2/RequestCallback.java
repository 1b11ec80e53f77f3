/*
 * Adapts NoHttp response events for a HttpCallback. It optionally shows a wait dialog from onStart
 * to onFinish, checks the HTTP code and the parsed status of each success, and turns rejected
 * successes into failures. Failures go through one path that toasts network, timeout and
 * unknown-host errors and handles a 403 by clearing the stored token and opening the login screen.
 * That path then forwards to the listener, and a cancelable dialog cancels the request it was
 * built for.
 */
package com.syrania.exbook.http2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrania.exbook.bean.Base;
import com.syrania.exbook.dialog.WaitDialog;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.Logger;
import com.syrania.exbook.utils.SpUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.RestResponse;

public class RequestCallback<T> implements OnResponseListener<T> {

    private Activity activity;
    private HttpCallback<T> listener;
    private WaitDialog loadingDialog;
    private Request<?> request;

    public RequestCallback(Activity activity, Request<?> request,
                           HttpCallback<T> listener, boolean canCancel, boolean isLoading) {
        this.activity = activity;
        this.request = request;

        // The dialog exists only with a non-null activity and isLoading set, so later checks treat
        // a null dialog as meaning no activity is needed.
        if (activity != null && isLoading) {
            loadingDialog = new WaitDialog(activity);
            loadingDialog.setCancelable(canCancel);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //取消当前请求
                    RequestCallback.this.request.cancel();
                }
            });
        }

        this.listener = listener;
    }

    @Override
    public void onStart(int what) {
        if (loadingDialog != null && !activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish(int what) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // Without a listener, a success is dropped entirely, including the status checks and any
        // failure toasts.
        if (listener != null) {

            int responseCode = response.responseCode();

            Logger.debug("状态码:++" + responseCode);

            if (responseCode == 200 || responseCode == 304) {           //200,304都是请求成功的状态码

                //原始json字符串,直接就是返回的字符串
                if (response.get() instanceof String) {
                    listener.onSucceed(what, response);
                } else {
                    // Any non-String result is cast to Base, so requests using this callback must
                    // parse to a Base subtype.
                    Base base = (Base) response.get();                    //自定义数据结构,解析完了所有数据的bean
                    //判断状态码
                    if (base.getStatus() == 0) {                        //正确的
                        listener.onSucceed(what, response);
                    } else {
                        // Status 0 passes through; 102 fails without a toast; any other value,
                        // e.g. 5, toasts the server message and then fails through this class's
                        // onFailed, keeping the parsed body.
                        if (base.getStatus() != 102){
                            ToastUtils2.showToast(base.getMsg());
                        }
                        //自定义一个错误,告诉使用者失败了
                        onFailed(what, new RestResponse<T>(response.request(),
                                response.isFromCache(), response.getHeaders(), response.get(),
                                response.getNetworkMillis(), new ParseError("服务器异常")));
                    }
                }
            } else {
                //自定义一个错误,告诉使用者失败了
                onFailed(what, new RestResponse<T>(response.request(),
                        response.isFromCache(), response.getHeaders(), null,
                        response.getNetworkMillis(), new ParseError("数据错误")));
            }
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {

        // A 403 is treated as a session taken over elsewhere: every queued request is cancelled,
        // the stored token is removed and the login screen is started, and the listener still
        // receives onFailed afterwards.
        if (response.responseCode() == 403) {
            ToastUtils2.showToast("您已在其他地方登陆,请重新登录");
            ToastUtils2.dismiss();

            //停止所有请求
            RequestManager.getInstance().cancelAll();
            SpUtils.remove(ToastUtils2.context, "token");
            Intent intent=new Intent(ToastUtils2.context, LoginActivity.class);
            // NEW_TASK allows starting an activity from a context that is not an Activity;
            // EXCLUDE_FROM_RECENTS keeps that login task out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ToastUtils2.context.startActivity(intent);

        }

        Exception exception = response.getException();

        // Only these three exception types get a toast here; other exceptions, including the
        // ParseError built in onSucceed, get none.
        if (exception instanceof NetworkError) {
            ToastUtils2.showToast("请检查网络");
        } else if (exception instanceof TimeoutError) {
            ToastUtils2.showToast("请求超时,网络不好或者服务器不稳定");
        } else if (exception instanceof UnKnownHostError) {
            ToastUtils2.showToast("服务器开小差了,请稍后再试");

        }
        com.yolanda.nohttp.Logger.e("错误：" + exception.getMessage());

        if (listener != null) {
            listener.onFailed(what, response);
        }
    }
}
