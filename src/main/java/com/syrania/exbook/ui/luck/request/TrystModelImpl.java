/*
 * Issues the requests of the meeting list: a paged fetch of UserBean items, and PUTs that consent
 * to or cancel an invitation. The three calls send codes 0, 1 and 2.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.TrystContract;
import com.yolanda.nohttp.RequestMethod;

public class TrystModelImpl implements TrystContract.TrystModel {
    @Override
    public void fetchMeetings(int page, int pageSize, HttpCallback httpCallback) {
        BeanListRequest listRequest = new BeanListRequest("https://api.sample.example/stp/tryst/my/meeting",
                UserBean.class, page, pageSize);
        RequestManager.getInstance().request(null, 0, listRequest, httpCallback, true, false);
    }

    @Override
    public void consentInvitation(String id, HttpCallback httpCallback) {
        BeanRequest<String> beanRequest = new BeanRequest<String>("https://api.sample.example/stp/tryst/invitation/consent", RequestMethod.PUT, null);
        // The body here is the id string exactly as passed. DatingInfoModelImpl instead wraps the
        // id in a JSON object for the same consent path.
        beanRequest.setBody(id);
        RequestManager.getInstance().request(null, 1, beanRequest, httpCallback, true, false);
    }

    @Override
    public void cancelInvitation(String id, HttpCallback httpCallback) {
        BeanRequest<String> beanRequest =
                new BeanRequest<String>("https://api.sample.example/stp/tryst/invitation/cancel", RequestMethod.PUT, null);
        // Cancel uses its own path and code 2 but has the same body form as consent, so for id "8"
        // the body is 8.
        beanRequest.setBody(id);
        RequestManager.getInstance().request(null, 2, beanRequest, httpCallback, true, false);
    }
}
