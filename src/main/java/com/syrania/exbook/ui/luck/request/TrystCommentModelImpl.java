/*
 * Posts a tryst comment. The comment string is the POST body as given, sent through RequestManager
 * with code 0.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.TrystCommentContract;
import com.yolanda.nohttp.RequestMethod;

public class TrystCommentModelImpl implements TrystCommentContract.TrystCommentModel {
  @Override public void postComment(String comment, HttpCallback httpCallback) {
    BeanRequest<String> request =
      new BeanRequest<String>("https://api.sample.example/stp/tryst/comment", RequestMethod.POST, null);
    request.setBody(comment);
    RequestManager.getInstance().request(null, 0, request, httpCallback, true, false);
  }
}
