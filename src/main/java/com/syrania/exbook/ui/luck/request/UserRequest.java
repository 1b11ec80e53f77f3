/*
 * Updates one field of the current user record with a PUT whose body is a single-key JSON object.
 * sendMessageTo always uses USER_UPDATE_REQUEST as the request code and takes a string value.
 * sendMessageWithType takes an int value and lets the caller choose the code, so several updates
 * can share one callback.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.ChatContract;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest implements ChatContract.ChatModel {

    public static final int USER_UPDATE_REQUEST = 234;
    @Override
    public void sendMessageTo(String key, String value, HttpCallback<BaseBean> httpCalllback) {
        BeanRequest beanRequest = new BeanRequest("https://api.readshare.example/stp/user", RequestMethod.PUT, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, the key tags with the value "a,c," gives {"tags":"a,c,"}; a null value
            // leaves the object empty.
            jsonObject.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        beanRequest.setJsonBody(jsonObject);
        RequestManager.getInstance().request(null, USER_UPDATE_REQUEST,beanRequest,httpCalllback, true, false);
    }

    @Override
    public void sendMessageWithType(int what,String key, int value, HttpCallback<BaseBean> httpCallback) {
        BeanRequest beanRequest = new BeanRequest("https://api.readshare.example/stp/user", RequestMethod.PUT, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        beanRequest.setJsonBody(jsonObject);
        // The caller's what value is handed to the request manager unchanged, so it reappears in
        // the callback.
        RequestManager.getInstance().request(null, what,beanRequest,httpCallback,true, false);
    }
}
