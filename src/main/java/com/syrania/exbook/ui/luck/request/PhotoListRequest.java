/*
 * Posts a photo list query, using the JSON string the caller built as the body, and parses the
 * reply as a list of LuckPhotoBean. The reply is reported to the caller's callback under request
 * code 25.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.LuckListContract.LuckListModel;
import com.yolanda.nohttp.RequestMethod;

public class PhotoListRequest implements LuckListModel {
    @Override
    public void loadMembers(String body, HttpCallback callback) {
        BeanListRequest listRequest = new BeanListRequest("https://api.readshare.example/stp/album/photo/list", RequestMethod.POST, LuckPhotoBean.class);
        listRequest.setBody(body);
        RequestManager.getInstance().request(null,25,listRequest,callback,true, false);
    }
}
