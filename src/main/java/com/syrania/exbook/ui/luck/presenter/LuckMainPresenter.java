/*
 * Handles the photo screen: uploading and deleting photos, fetching photo lists and saving a tag
 * list. Most calls go through the photo model or helper requests with this presenter as the
 * callback. onSucceed tells the results apart by request codes 25, 23, 27 and 26 and passes each
 * to a different view method, while onFailed ignores every code. uploadPhotos has its own
 * anonymous callback and removes the tag from the caller's list only after the server accepts the
 * update.
 */
package com.syrania.exbook.ui.luck.presenter;

import android.app.Activity;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.request.BorrowRequest;
import com.syrania.exbook.ui.luck.contract.PhotoContract.PhotoPresenter;
import com.syrania.exbook.ui.luck.contract.PhotoContract.PhotoModel;
import com.syrania.exbook.ui.luck.contract.PhotoContract.PhotoView;
import com.syrania.exbook.ui.luck.request.PhotoModelImpl;
import com.syrania.exbook.ui.luck.request.UserRequest;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckMainPresenter implements HttpCallback, PhotoPresenter {

    PhotoView view;
    PhotoModel model;

    public LuckMainPresenter(PhotoView view) {
        this.view = view;
        model = new PhotoModelImpl();
    }

    @Override
    public void uploadPhotos(final List<String> tags,final String tagToRemove) {
        view.showLoading();
        UserRequest userRequest = new UserRequest();
        StringBuilder builder = new StringBuilder();
        // Example: tags [a, b, c] with tagToRemove b sends "a,c," under the key tags, trailing
        // comma included; every entry equal to tagToRemove is skipped.
        for (String tag: tags) {
            // equals is called on each tag, so a null entry throws here; a null tagToRemove keeps
            // every tag.
            if (!tag.equals(tagToRemove))
                builder.append(tag + ",");
        }
        userRequest.sendMessageTo("tags",builder.toString(),new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                // The caller's list is changed in place, and only on success. List.remove drops
                // only the first matching entry, and a fixed-size or unmodifiable list throws
                // here.
                tags.remove(tagToRemove);
                view.dismissProgressDialog();
                view.showUploaded(response.get());
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
                view.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onRetry() {
        // Delegates to the model's onComplete; the view is not touched.
        model.onComplete();
    }

    @Override
    public void pickPhoto(Activity activity) {
        // Request code 27 is given to the borrow request, so its reply arrives in onSucceed under
        // case 27 and goes to showMorePhotos; it is called with the arguments "my", 1 and 6.
        BorrowRequest borrowRequest = new BorrowRequest(activity,this, 27);
        borrowRequest.fetchBorrowInfo("my",1,6);
    }

    @Override
    public void uploadPhoto(String image) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The image string is wrapped as {"url": image} before it goes to the model.
            jsonObject.put("url",image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.uploadPhoto(this,jsonObject.toString());
    }

    @Override
    public void deletePhoto(int id) {
        model.deletePhoto(this,id);
    }

    @Override
    public void cancelRequests() {
        // Calls the model's fetchPhotos with the arguments 1 and 5, reporting back to this
        // presenter.
        model.fetchPhotos(this,1,5);
    }

    @Override
    public void onSucceed(int what, Response response) {
        TestLogger.debug("执行了这里:" + what);
        // Codes not listed are ignored, and no branch closes a progress dialog.
        switch (what) {
            case 25:
                view.showPhotos((BaseListBean) response.get());
                break;
            case 23:
                // 上传结果: 关掉等待框, 接着传下一张
                view.showDeleted((BaseBean) response.get());
                break;
            case 27:
                view.showMorePhotos((BaseListBean) response.get());
                break;
            case 26:
                // 删除结果: 提示删除成功并刷新
                view.showOperationResult((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Every failure code returns without touching the view.
        switch (what) {
            default:
                return;
        }
    }
}
