/*
 * Issues the album requests for listing, uploading and deleting photos, each with its own code
 * from PhotoContract. Every request is recorded in one list. When onComplete is called, every
 * request recorded so far is cancelled, so one call stops all work this model has started.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.PhotoContract;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;

import java.util.ArrayList;
import java.util.List;

public class PhotoModelImpl implements PhotoContract.PhotoModel {
    /**
     * Entries are added on each call and never removed in this class, so onComplete cancels all
     * requests made since the model was created, finished ones included.
     */
    List<RestRequest> requests = new ArrayList<>();

    @Override
    public void fetchPhotos(HttpCallback<BaseListBean> httpCallback, int page, int pageSize) {
        BeanListRequest listRequest = new BeanListRequest("https://api.sample.example/stp/album/photo/list",
                LuckPhotoBean.class, page, pageSize);
        requests.add(listRequest);
        RequestManager.getInstance()
                .request(null, PhotoContract.LIST_PHOTO_CODE, listRequest, httpCallback, true, false);
    }

    @Override
    public void uploadPhoto(HttpCallback<BaseBean> httpCallback, String imgPath) {
        // The body is the imgPath string itself, not file content, so the server receives the path
        // or address the caller passes.
        BeanRequest<BaseBean> request = new BeanRequest<BaseBean>("https://api.sample.example/stp/album/photo", RequestMethod.POST, null);
        requests.add(request);
        request.setBody(imgPath);
        TestLogger.debug("上传的图片地址:" + imgPath);
        RequestManager.getInstance()
                .request(null, PhotoContract.UPLOAD_PHOTO_CODE, request, httpCallback, true, false);
    }

    @Override
    public void deletePhoto(HttpCallback<BaseBean> httpCallback, int id) {
        // The photo id travels in the path of a DELETE request, and no body is set.
        BeanRequest<String> request = new BeanRequest<String>("https://api.sample.example/stp/album/photo/" + id,
                RequestMethod.DELETE, null);
        requests.add(request);
        RequestManager.getInstance()
                .request(null, PhotoContract.DELETE_PHOTO_CODE, request, httpCallback, true, false);
    }

    @Override
    public void onComplete() {
        // Cancelling walks the list in the order the requests were made.
        for (RestRequest request : requests) {
            request.cancel();
        }
    }
}
