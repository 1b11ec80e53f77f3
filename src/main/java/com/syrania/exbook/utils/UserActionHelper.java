/*
 * Actions tied to one Activity: loading the list of schools, guiding the user to bind a library
 * card, and opening the share panel. getInstance keeps one shared instance but replaces it
 * whenever a different Activity asks. Dialogs and started screens therefore use the Activity that
 * made the latest call.
 */
package com.syrania.exbook.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.SchoolInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.view.CustomAlertDialog;

public class UserActionHelper {

    /**
     * Passed to RequestManager as the request code together with the caller's callback.
     */
    private static final int REQUEST_CODE_SCHOOL = 236;
    private Activity activity;

    public UserActionHelper(Activity activity) {
        this.activity = activity;
    }

    public static UserActionHelper instance;

    public static UserActionHelper getInstance(Activity activity) {
        // 每次绑定调用者: 留着第一个页面会在已关闭的页面上弹框
        if (instance == null || instance.activity != activity) {
            instance = new UserActionHelper(activity);
        }
        return instance;
    }

    public void loadSchoolList(HttpCallback callback, boolean isShowProgress) {
        // Loads schools as SchoolInfo rows. The replies go to the given callback, and
        // isShowProgress is passed on to RequestManager.
        BeanListRequest request = new BeanListRequest("https://app.pagetrade.example/stp/college/opening", SchoolInfo.class);
        RequestManager.getInstance().request(activity, REQUEST_CODE_SCHOOL, request, callback, true, isShowProgress);
    }

    /**
     * 绑定借书证: 先要绑定手机, 已绑定则去图书馆认证页
     */
    public void bindCard() {
        // Only a null mobile number counts as no phone bound, and it leads to BindPhoneActivity
        // with type 1. An empty string counts as bound and goes straight to the library screen.
        if (DbHelper.getLastUser(activity).getMobile() == null) {
            CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(activity);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("您还未绑定手机号,是否先去绑定手机");
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, BindPhoneActivity.class);
                            intent.putExtra("type", 1);
                            activity.startActivity(intent);
                        }
                    });
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.create().show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LibraryCertifiActivity.class);
            activity.startActivity(intent);
        }
    }

    public void share(String url, String title, String content, String imageUrl) {
        // The sharing SDK is initialised on every call, before the share panel is built.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        // 未传图片地址时使用分享链接
        if (TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(url);
        } else {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(url);
        // Without content the comment falls back to a fixed slogan; otherwise the content also
        // serves as the comment.
        if (TextUtils.isEmpty(content)) {
            oks.setComment("传递书香,分享美文");
        } else {
            oks.setComment(content);
        }
        oks.setSite("超级传书");
        oks.setSiteUrl(url);
        oks.show(activity);
    }
}
