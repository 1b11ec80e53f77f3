/*
 * Declares the roles of a photo album: a presenter that picks, uploads, deletes and cancels, a
 * model that issues the requests, and a view that receives each result. It also holds the request
 * codes the model sends with each call. The presenter doubles as a retry listener. The model
 * doubles as a completion listener, and PhotoModelImpl uses that hook to cancel every request it
 * has issued.
 */
package com.syrania.exbook.ui.luck.contract;

import android.app.Activity;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnCompleteListener;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

import java.util.List;

public interface PhotoContract {

    /**
     * Request codes given to RequestManager with each photo request. PhotoModelImpl sends 25 with
     * the list fetch, 23 with an upload and 26 with a delete.
     */
    int UPLOAD_PHOTO_CODE = 23;
    int LIST_PHOTO_CODE = 25;
    int DELETE_PHOTO_CODE = 26;
    int CODE_RESERVED = 27;

    /**
     * Because it extends OnRetryListener, any presenter must also handle retry requests from the
     * view.
     */
    interface PhotoPresenter extends OnRetryListener {
        /**
         * 请求单张图片的验证
         *
         * @param imgPath
         */
        void uploadPhoto(String imgPath);

        /**
         * 启动系统相册
         *
         * @param activity
         */
        void pickPhoto(Activity activity);

        /**
         * 请求多张图片的验证
         *
         * @param photos
         * @param albumUrl
         */
        void uploadPhotos(List<String> photos, String albumUrl);

        /**
         * 取消网络请求
         */
        void cancelRequests();

        /**
         * 删除单张图片
         *
         * @param photoId
         */
        void deletePhoto(int photoId);
    }

    /**
     * Two of the callbacks take typed lists: showPhotos takes LuckPhotoBean items and
     * showMorePhotos takes BookInfo items. The other three take a plain BaseBean.
     */
    interface PhotoView extends LoadingView2 {
        /**
         * @param baseBean 已上传的相册
         */
        void showUploaded(BaseBean baseBean);

        /**
         * 显示相册列表
         */
        void showPhotos(BaseListBean<LuckPhotoBean> baseListBean);

        /**
         * 显示删除成功
         */
        void showDeleted(BaseBean baseBean);

        /**
         * 显示更多的相册
         */
        void showMorePhotos(BaseListBean<BookInfo> baseListBean);

        void showOperationResult(BaseBean baseBean);
    }

    /**
     * onComplete, inherited from OnCompleteListener, is where PhotoModelImpl cancels every request
     * it has sent.
     */
    interface PhotoModel extends OnCompleteListener {
        /**
         * 请求删除相册
         *
         * @param httpCallback
         * @param id
         */
        void deletePhoto(HttpCallback<BaseBean> httpCallback, int id);

        /**
         * 请求单张图片的认证
         *
         * @param httpCallback
         */
        void uploadPhoto(HttpCallback<BaseBean> httpCallback, String imgPath);

        /**
         * 请求获取相册
         *
         * @param httpCallback
         * @param page
         * @param pageSize
         */
        void fetchPhotos(HttpCallback<BaseListBean> httpCallback, int page, int pageSize);
    }
}
