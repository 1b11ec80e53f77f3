/*
 * Issues the meeting requests. One fetches candidate users as a list of UserBean by POSTing the
 * budget string, and the other creates a meeting with one user by POSTing a JSON body. The
 * requests go through RequestManager with codes 0 and 1.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.MeetingContract;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingModelImpl implements MeetingContract.MeetingModel {
    @Override
    public void fetchMeetingUsers(String budget, HttpCallback<BaseListBean> httpCallback) {
        BeanListRequest listRequest = new BeanListRequest("https://api.sample.example/stp/tryst/user",
                RequestMethod.POST, UserBean.class);
        // The budget string is the whole body, so any JSON or form wrapping must already be in it.
        listRequest.setBody(budget);
        // This is the only call in these models that passes false as the first boolean argument.
        // All the others pass true.
        RequestManager.getInstance()
                .request(null, 0, listRequest, httpCallback, false, false);
    }

    @Override
    public void createMeeting(int id, HttpCallback httpCallback) {
        BeanRequest<String> request =
                new BeanRequest<String>("https://api.sample.example/stp/tryst/meeting", RequestMethod.POST, null);
        JSONObject object = new JSONObject();
        try {
            // Appending an empty string turns the id into text, so for id 42 the body is
            // {"meetTo":"42"} rather than a number. The catch exists only because put declares
            // JSONException.
            object.put("meetTo", id + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body is logged before it is attached to the request.
        TestLogger.debug(object.toString());
        request.setBody(object);
        RequestManager.getInstance()
                .request(null, 1, request, httpCallback, true, false);
    }
}
