/*
 * Static helpers for server calls and the data around them. They build xUtils RequestParams with a
 * token header, read and decrypt the cached token, fetch the user profile and the latest version,
 * upload an avatar, convert timestamps, and save or capture bitmaps. The network methods return at
 * once and report later: fetchUserInfo posts a CommonEvent on the default EventBus, and
 * checkAppVersion hands a newer version to showUpdateDialog. Several methods use the context held
 * in ToastUtils2. The methods at the end only forward to the main ones under other names.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CommonEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserInfoBean;
import com.syrania.exbook.bean.VersionBean;
import com.syrania.exbook.bean.VersionInfo;
import com.syrania.exbook.common.DesCipher;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.service.UpdateService;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDealUtils {
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_MONTH_DAY = "MM-dd";
    public static final String DATE_FORMAT_MINUTE = "MM-dd HH:mm";
    public static final String DATE_FORMAT_DAY_MINUTE = "yyyy-MM-dd HH:mm";
    /**
     * Absolute base folder for files written here; saveBitmapToCache writes into its cache
     * subfolder.
     */
    public static final String APP_DIR = "/sdcard/syrania/";
    /**
     * Codes carried by the CommonEvent from fetchUserInfo: 200 comes with the UserBean, 205 with
     * an error message.
     */
    public static final int STATUS_OK=200;
    public final static int EVENT_FAILED_CODE=205;
    /**
     * 构建包含mtd/act/psw的json串并加密
     */
    public static String buildEncryptedJson(int mtd,String act, String psw) throws UnsupportedEncodingException {
        // Each value, the int mtd included, is written as a JSON string, and psw is upper-cased
        // first; a null psw throws here. For example, mtd 1, act a and psw x give
        // {"mtd":"1","act":"a","psw":"X"} before encryption.
        String json="{\"mtd\":\""+mtd+"\",\"act\":\""+act+"\",\"psw\":\""+psw.toUpperCase()+"\"}";
        DesCipher desCipher=new DesCipher();
        json= desCipher.encrypt(json);
        return json;
    }

    /**
     * 解析JSON数据
     *
     * @param json json
     * @return 返回解析bean对象
     */
    public static RespondBean parseRespond(String json) {
        return JsonUtil.fromJson(json, RespondBean.class);
    }
    /**
     * 根据Token拉取用户信息,结果通过EventBus发送
     */
    public static void fetchUserInfo(String token) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("token", token);
        // The token goes in a header. The result is never returned, so callers must listen on
        // EventBus for the CommonEvent.
        utils.send(HttpRequest.HttpMethod.GET, "https://app.pagetrade.example/stp/user", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result1 = info.result;
                TestLogger.verbose("获取用户信息成功:"+result1);
                UserInfoBean respond = JsonUtil.fromJson(result1, UserInfoBean.class);
                // A null parse result, a status other than 0 and a network failure each post
                // EVENT_FAILED_CODE and show a toast. Only status 0 posts STATUS_OK with the user
                // object.
                if (respond == null) {
                    ToastUtils2.show("服务器连接失败,请重试");
                    EventBus.getDefault().post(new CommonEvent(EVENT_FAILED_CODE,"服务器连接失败,请重试"));
                } else {
                    if(respond.getStatus()==0) {
                        UserBean user=respond.getObj();
                        EventBus.getDefault().post(new CommonEvent(STATUS_OK,user));
                    }else {
                        EventBus.getDefault().post(new CommonEvent(EVENT_FAILED_CODE,"服务器连接失败,请重试"));
                        ToastUtils2.show("服务器连接失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                EventBus.getDefault().post(new CommonEvent(EVENT_FAILED_CODE,"服务器连接失败,请重试"));
                ToastUtils2.show("服务器连接失败,请重试");
                TestLogger.verbose("获取用户信息失败:"+s);
            }
        });
    }

    /**
     * 判断手机是否安装微信
     */
    public static boolean isWeChatInstalled(Context context){
        PackageManager manager=context.getPackageManager();
        // Looks for an exact package-name match among all installed packages. A null list counts
        // as not installed.
        List<PackageInfo>  packageInfos=manager.getInstalledPackages(0);
        if(packageInfos!=null){
            for(int i=0;i<packageInfos.size();i++){
                if(packageInfos.get(i).packageName.equals("com.tencent.mm")){
                    return true;
                }
            }
            return  false;
        }else {
            return false;
        }
    }

    /**
     * @param imageView 加载图片到圆形imageView
     * @param path        加载路径
     */
    public static void loadRoundImage(final RoundImageView imageView, String path) {
        try {
            imageView.setVisibility(View.VISIBLE);
            // Glide loads asynchronously, so the try covers only setting up the request. A loaded
            // bitmap replaces the image, a failed load shows head_normal, and a cleared request
            // shows morentouxiang.
            Glide.with(imageView.getContext())
                    .load(path)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            imageView.setImageResource(R.drawable.head_normal);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            imageView.setImageResource(R.drawable.morentouxiang);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的Token并解密,不存在或解密失败时返回null
     */
    public static String getToken() {
        // The default "fail" marks a missing token. A stored value is decrypted before it is
        // returned, and an IOException during decryption also yields null.
        String token = (String) SharedPrefs.getValue(ToastUtils2.context, "token", "fail");
        if (token.equals("fail")) {
            return null;
        } else {
            try {
                token = new DesCipher().decrypt(token);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return token;
        }
    }

    /**
     * 打包带Token的json数据
     */
    public static RequestParams buildJsonParams(String token,String jsonStr) {
        // Same header and content type as buildTokenParams, plus the given text as a UTF-8 body.
        RequestParams params = new RequestParams();
        params.setContentType("application/json");
        params.addHeader("token", token);
        try {
            params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * @return 在header设置Token
     */
    public static RequestParams buildTokenParams(String token) {
        // Sets only the content type and the token header, with no body; checkAppVersion passes
        // null as the token.
        RequestParams params = new RequestParams();
        params.setContentType("application/json");
        params.addHeader("token", token);
        return params;
    }

    /**
     * 将毫秒数转化成时间.dateFormat如果为空,则使用默认日期格式
     */
    public static String formatTimestamp(String time, String dateFormat) {
        // Null, empty or the literal text "null" give an empty string. Other non-numeric text
        // makes Long.valueOf throw NumberFormatException. With no format the default is used, so
        // "0" gives the epoch start in the device's time zone.
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        if (dateFormat == null || dateFormat.isEmpty()) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }
        Date nowTime = new Date(Long.valueOf(time));
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String times = sdf.format(nowTime);
        return times;
    }

    /**
     * java格式的日期转成时间戳
     */
    public static String parseTimestamp(String date,String pattern) {
        // Returns epoch milliseconds as text, or an empty string when parsing fails. The date is
        // read in the device's time zone.
        String timestamp="";
        try {
            Date format = new SimpleDateFormat(pattern).parse(date);
            timestamp=format.getTime()+"";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     * 构建分页数据pageNo/pageSize
     */
    public static String buildPageParams(int pageNo, int pageSize) {
        // Produces text such as {"pageNo":1,"pageSize":20}. put fails only for a null key, so the
        // checked exception is rethrown unchecked.
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageNo", pageNo);
            obj.put("pageSize", pageSize);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return obj.toString();
    }

    /**
     * 检查app版本有无更新
     */
    public static void checkAppVersion(final BaseActivity activity, final boolean isCheckLatest) {
        HttpUtils utils = new HttpUtils();
        // Asks for the latest version without a token. Only status 0 with a non-null object
        // reaches showUpdateDialog; failures are only logged.
        utils.send(HttpRequest.HttpMethod.GET, "https://app.pagetrade.example/stp/basedata/latest_version", buildTokenParams(null), new JsonCallback<VersionBean>(VersionBean.class) {
            @Override
            protected void onSuccess(VersionBean result) {
                if (result.getStatus() == 0 && result.getObj() != null) {
                    VersionInfo version = result.getObj();
                    showUpdateDialog(version, activity, isCheckLatest);
                }
            }

            @Override
            protected void onFailure(String msg) {
                TestLogger.error("获取版本信息失败");
            }
        });
    }

    /**
     * 新版本弹窗提示
     */
    private static void showUpdateDialog(final VersionInfo versionInfo, final BaseActivity activity, final boolean isCheckLatest) {
        // If the installed version code is at least the server id, no dialog is shown: installed
        // 12 against id 12 returns here. Only a manual check (isCheckLatest) gets the up-to-date
        // toast.
        if (isAppUpToDate(versionInfo.getId(), activity)) {
            if (isCheckLatest) {
                ToastUtils2.show("已经是最新版本");
            }
            return;
        }
        // The flag is stored as 1 right after the dialog is shown. While it stays 1, the dialog is
        // skipped, even for manual checks.
        if ((Integer) SharedPrefs.getValue(ToastUtils2.context, "check_update", 0) != 1) {
            String text = versionInfo.getMsg();
            CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(activity);
            // Literal backslash-n pairs in the server message become real line breaks.
            dialog.setTitle("发现新版本: " + versionInfo.getVersion()).setMessage(text.replace("\\n", "\n")).setMessageGravity(Gravity.CENTER_VERTICAL)
                    .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // UpdateService does the download and gets the app name and download
                            // address as extras.
                            Intent intent = new Intent(activity, UpdateService.class);
                            intent.putExtra("Key_App_Name", "超级传书 ");
                            intent.putExtra("Key_Down_Url", versionInfo.getAddress());
                            activity.startService(intent);
                            ToastUtils2.show("开始下载");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).create().show();
            SharedPrefs.putValue(ToastUtils2.context, "check_update", 1);
        }
    }

    /**
     * 比较当前App版本是否最新
     *
     */
    public static boolean isAppUpToDate(int latestVersion, BaseActivity activity) {
        return ToastUtils2.getVersionCode(activity) >= latestVersion;
    }

    /**
     * 上传头像
     */
    public static void uploadAvatar(File file) {
        // Uses a 60000 ms timeout and sends the file as a body part named file, with the token
        // read fresh from getToken. The outcome is only logged.
        HttpUtils httpt = new HttpUtils(60000);
        RequestParams params = new RequestParams();
        params.addHeader("token", HttpDealUtils.getToken());
        params.setContentType("application/json");
        params.addBodyParameter("file", file);
        httpt.send(HttpRequest.HttpMethod.POST, "https://app.pagetrade.example/stp/user/icon", params, new JsonCallback<RespondBean>(RespondBean.class) {

            @Override
            protected void onSuccess(RespondBean result) {
                TestLogger.verbose("上传头像成功:" + result.getMsg());
            }

            @Override
            protected void onFailure(String msg) {
                TestLogger.verbose("上传头像失败:" + msg);
            }
        });
    }

    /**
     * 将bitmap以JPEG格式保存到缓存目录
     */
    public static void saveBitmapToCache(Bitmap bitmap, String fileName) throws IOException {
        // Creates the cache folder if needed and overwrites any file of the same name with a JPEG
        // at quality 80. The finally block closes the stream even when compress or flush throws.
        File dir = new File(APP_DIR + "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(APP_DIR + "cache", fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 截屏获得bitmap
     */
    public static Bitmap captureView(View view) {
        // Returns the view's own drawing-cache bitmap, not a separate copy.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 处理http请求验证失败
     */
    public static void handleAuthFailure(HttpException e, Context context) {
        // Only HTTP 403 is handled: any current toast is cancelled, the login screen opens, and a
        // re-login message is shown. Other codes are ignored.
        if (HttpURLConnection.HTTP_FORBIDDEN == e.getExceptionCode()) {
            Intent intent = new Intent(context, LoginActivity.class);
            ToastUtils2.cancel();
            context.startActivity(intent);
            ToastUtils2.show("您的登录信息已经失效,请重新登录");
        }
    }

    // 以下为调用处使用的其他名字

    public static void loadImage(RoundImageView imageView, String path) {
        loadRoundImage(imageView, path);
    }

    public static void loadHeadImage(RoundImageView imageView, String path) {
        loadRoundImage(imageView, path);
    }

    /**
     * getHeaderJson and getRequestId both return the decrypted token, not JSON or an id.
     */
    public static String getHeaderJson() {
        return getToken();
    }

    public static String getRequestId() {
        return getToken();
    }

    public static RequestParams buildParams(String token) {
        return buildTokenParams(token);
    }

    public static RequestParams createParams(String token) {
        return buildTokenParams(token);
    }

    public static RequestParams createTokenParams(String token) {
        return buildTokenParams(token);
    }

    public static RequestParams getParams(String token) {
        return buildTokenParams(token);
    }

    public static RequestParams getRequestParams(String token) {
        return buildTokenParams(token);
    }

    public static RequestParams buildHeaderParams(String token) {
        return buildTokenParams(token);
    }

    public static RequestParams buildParamsWithData(String token, String jsonStr) {
        return buildJsonParams(token, jsonStr);
    }

    public static RequestParams createBodyParams(String token, String jsonStr) {
        return buildJsonParams(token, jsonStr);
    }

    public static RequestParams getJsonParams(String token, String jsonStr) {
        return buildJsonParams(token, jsonStr);
    }

    public static RequestParams buildBodyParams(String token, String jsonStr) {
        return buildJsonParams(token, jsonStr);
    }

    public static String formatTime(String time, String dateFormat) {
        return formatTimestamp(time, dateFormat);
    }

    public static String formatDate(String time, String dateFormat) {
        return formatTimestamp(time, dateFormat);
    }

    public static String dateToTimestamp(String date, String pattern) {
        return parseTimestamp(date, pattern);
    }

    public static void handleFailure(HttpException e, Context context) {
        handleAuthFailure(e, context);
    }

    public static void handleError(HttpException e, Context context) {
        handleAuthFailure(e, context);
    }

    public static void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        saveBitmapToCache(bitmap, fileName);
    }
}
