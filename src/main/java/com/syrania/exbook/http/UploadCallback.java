package com.syrania.exbook.http;

/**
 * 图片上传(OssUploader)回调
 */
public interface UploadCallback {

    /**
     * @param url 上传后图片的地址
     */
    void onSuccess(String url);

    void onFailure();
}
