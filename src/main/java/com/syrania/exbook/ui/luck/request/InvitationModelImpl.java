/*
 * Creates and updates invitations. The caller gives a ready body string, which is sent as is: POST
 * to the invitation path with code 0 to create, and PUT with the id in the path and code 1 to
 * update.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.InvitationContract;
import com.yolanda.nohttp.RequestMethod;

public class InvitationModelImpl implements InvitationContract.InvitationModel {
  @Override public void createInvitation(String body, HttpCallback httpCallback) {
    BeanRequest<String> beanRequest =
      new BeanRequest<String>("https://api.sample.example/stp/tryst/invitation", RequestMethod.POST, null);
    // No encoding or checks happen here, so the caller must have built the body in the form the
    // server expects.
    beanRequest.setBody(body);
    RequestManager.getInstance().request(null, 0, beanRequest, httpCallback, true, false);
  }

  @Override public void updateInvitation(int id, String body, HttpCallback httpCallback) {
    BeanRequest<String> request =
      new BeanRequest<String>("https://api.sample.example/stp/tryst/invitation/" + id, RequestMethod.PUT, null);
    request.setBody(body);
    RequestManager.getInstance().request(null, 1, request, httpCallback, true, false);
  }
}
