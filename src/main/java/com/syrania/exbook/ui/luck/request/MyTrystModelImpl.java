/*
 * Issues the requests for one's own invitations: paged lists of open and finished ones, both with
 * UserBean as item class, and a PUT that finishes one invitation. The three calls send codes 0, 2
 * and 1, so each request carries a distinct code.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.MyTrystContract;
import com.yolanda.nohttp.RequestMethod;

public class MyTrystModelImpl implements MyTrystContract.MyTrystModel {
  @Override public void fetchInvitations(int page, int pageSize, HttpCallback httpCallback) {
    BeanListRequest listRequest =
      new BeanListRequest("https://api.sample.example/stp/tryst/my/invitation", UserBean.class, page, pageSize);
    RequestManager.getInstance().request(null, 0, listRequest, httpCallback, true, false);
  }

  @Override public void fetchFinished(int page, int pageSize, HttpCallback httpCallback) {
    BeanListRequest listRequest =
      new BeanListRequest("https://api.sample.example/stp/tryst/my/finish", UserBean.class, page, pageSize);
    RequestManager.getInstance().request(null, 2, listRequest, httpCallback, true, false);
  }

  @Override public void finishInvitation(String id, HttpCallback httpCallback) {
    BeanRequest<String> beanRequest =
      new BeanRequest<String>("https://api.sample.example/stp/tryst/invitation/finish", RequestMethod.PUT, null);
    // The body is the id string exactly as passed, with no JSON wrapping, so for id "15" the
    // server receives 15 as plain text.
    beanRequest.setBody(id);
    RequestManager.getInstance().request(null, 1, beanRequest, httpCallback, true, false);
  }
}
