/*
 * Uploads one local image as a multipart POST on a new background thread and reports the result on
 * the main thread. The request goes out through OkHttpManager and carries the token header. The
 * body holds a "name" text part with the server-side file name, an "image" file part, and the end
 * delimiter. The address is taken from a RespondBean only when the HTTP status is 200 and the
 * bean's status is 0. Any other status, a failed parse, or a caught exception ends in onFailure.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.http.OkHttpManager;
import com.syrania.exbook.http.UploadCallback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * 图片上传(相册照片、约会头像):multipart上传到图片服务器,返回图片地址。
 * 请求在子线程执行,回调在主线程。
 */
public class OssUploader {

    private static final String UPLOAD_URL = "https://oss.exbook.example/stp/upload/photo";
    private static OssUploader instance;

    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread whichever worker
     * thread finishes the upload.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance is created lazily. The method is synchronized, so concurrent first calls still
     * share one uploader.
     */
    public static synchronized OssUploader getInstance(Context context) {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * @param localPath 本地图片路径
     * @param fileName  图片在服务器上保存的名字
     */
    public void upload(final String localPath, final String fileName, final UploadCallback callback) {
        // Each call starts its own thread. There is no queue, so several uploads can run at the
        // same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                HttpURLConnection conn = null;
                DataOutputStream out = null;
                try {
                    conn = OkHttpManager.getInstance().openConnection(new URL(UPLOAD_URL));
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("token", HttpDealUtils.getToken());
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + MultipartUtils.BOUNDARY);
                    // setDoOutput and the POST method must be set before the output stream is
                    // opened.
                    out = new DataOutputStream(conn.getOutputStream());
                    MultipartUtils.writeTextParams(Collections.singletonMap("name", fileName), out);
                    MultipartUtils.writeFileParams(Collections.singletonMap("image", new File(localPath)), out);
                    MultipartUtils.writeEnd(out);
                    // Closing the stream completes the body before getResponseCode waits for the
                    // server's status.
                    out.close();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        RespondBean respond = JsonUtil.fromJson(MultipartUtils.readString(conn.getInputStream()), RespondBean.class);
                        // A null bean, from a failed parse, or a non-zero status leaves url null,
                        // and that becomes onFailure.
                        if (respond != null && respond.getStatus() == 0) {
                            url = respond.getObj();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only logged here; url stays null, so the caller still gets
                    // onFailure.
                    TestLogger.error("图片上传失败:" + e.getMessage());
                } finally {
                    // The finally block releases the stream and the connection on both the success
                    // and the exception path.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The value is copied into a final local so the posted Runnable can read it.
                final String result = url;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only null counts as failure. Any non-null address from the server, even
                        // an empty one, goes to onSuccess.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
