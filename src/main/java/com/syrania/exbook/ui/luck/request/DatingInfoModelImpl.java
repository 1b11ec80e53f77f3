/*
 * Issues the requests of a dating-detail screen. One fetches the detail for an id in the path with
 * DatingInfoBean as its bean class. The other sends a PUT to the consent path with a JSON body.
 * Both go through RequestManager, with codes 0 and 1.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.DatingInfoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.DatingInfoContract;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class DatingInfoModelImpl implements DatingInfoContract.DatingInfoModel {
    @Override
    public void fetchInfo(int id, HttpCallback httpCallback) {
        BeanRequest<DatingInfoBean> request =
                new BeanRequest<DatingInfoBean>("https://api.sample.example/stp/tryst/" + id, DatingInfoBean.class);
        RequestManager.getInstance().
                request(null, 0, request, httpCallback, true, false);
    }

    @Override
    public void sendConsent(int id, HttpCallback httpCallback) {
        BeanRequest<String> request =
                new BeanRequest<String>("https://api.sample.example/stp/tryst/invitation/consent", RequestMethod.PUT, null);
        // put with a non-null key and an int value cannot fail, but JSONException is a checked
        // exception, so it must be caught. For id 7 the body becomes {"id":7}.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBody(object);
        RequestManager.getInstance()
                .request(null, 1, request, httpCallback, true, false);
    }
}
