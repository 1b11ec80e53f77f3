/*
 * Implements HttpCallback with both callbacks empty, so a request can be sent with its success and
 * failure responses ignored.
 */
package com.syrania.exbook.listener;

import com.syrania.exbook.callback.HttpCallback;
import com.yolanda.nohttp.rest.Response;

public class EmptyResponseListener implements HttpCallback {
  /**
   * 成功回调。
   */
  @Override public void onSucceed(int what, Response response) {
  }

  /**
   * 失败回调。
   */
  @Override public void onFailed(int what, Response response) {

  }
}
