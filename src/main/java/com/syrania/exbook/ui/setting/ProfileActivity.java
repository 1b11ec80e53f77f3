/*
 * Lets the signed-in user edit their profile: nickname, sex, birthday, signature, relationship
 * status, school, third-party account bindings, avatar and background image. The screen starts
 * from the most recent user stored in the local database and copies that user's fields into the
 * views. The save button copies the form values back into the shared userBean and sends them to
 * the server with a PUT request. After the server accepts them, the bean is written to the local
 * store. If a new avatar or background was cropped, worker threads then upload the image files and
 * hand each response to uploadHandler on the main thread, which stores the returned image URL and
 * closes the screen. State such as userBean, editTarget, the changed flags and the saved image
 * paths is shared across the click handlers, the crop callbacks, the upload threads and the
 * handler.
 */
package com.syrania.exbook.ui.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SchoolEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.OkHttpManager;
import com.syrania.exbook.config.ScrollListener;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.register.ProvinceActivity;
import com.syrania.exbook.ui.register.SchoolActivity;
import com.syrania.exbook.utils.AppStorage;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.MultipartUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.DatePickerDialog2;
import com.syrania.exbook.view.ObservableScrollView;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every editable row, as the item listener for the sex action
 * sheet, and as the CropHandler that CropHelper reports crop results to through onPhotoCropped,
 * onCropCancel and onCropFailed.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, CropHandler {

    /**
     * ******************************************** 头像裁剪 ****************************************************
     */
    private CropParams cropParams;
    /**
     * Uri of the last cropped image; its cached file is deleted before a new pick and in
     * onDestroy.
     */
    private Uri cropUri;



    private RoundImageView headImage;
    private TextView saveButton;
    private UserBean userBean;
    private ObservableScrollView scrollView;
    private ImageView backButton, bgImage;

    private RelativeLayout headBgLayout;
    private LinearLayout titleBar;
    private TextView titleText;
    private LinearLayout sexLayout, schoolLayout, birthdayChoose, loveLayout, qqBindLayout, weiboBindLayout, weixinBindLayout;
    private TextView qqStatus, weiboStatus, weixinStatus;
    private TextView collegeText;
    private ImageView  qqIcon,  weixinIcon, weiboIcon;
    private EditText highSchoolEdit, nickNameEdit;
    private TextView sexText, birthdayText, loveText, signText;
    private EventBus eventBus;

    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Set when the user picks an option in an image action sheet and cleared again if the crop is
     * cancelled or fails. On a successful save, these flags decide whether any upload threads are
     * started.
     */
    private boolean headChanged = false, bgChanged = false;//标记头像或背景是否改变
    private AlertDialog alertDialog;
    private View signDialogView;
    private LinearLayout signLayout;
    private View shadeView;
    /**
     * Request codes for the sign and love editors; onActivityResult routes every other code,
     * including 127 and 128 from pickImage, to CropHelper.
     */
    private final static int requestSign = 21, requestLove = 32;
    /**
     * Raw birthday value from the bean, in the timestamp form that formatTimestamp expects, before
     * it is shown as yyyy-MM-dd text.
     */
    private String birthday;

    /**
     * Binds the views this screen reads and writes; fillUserInfo and the listeners depend on these
     * fields, so this must run before either of them.
     */
    private void initViews() {
        headBgLayout = (RelativeLayout) findViewById(R.id.profile_head_background_lly);
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        sexText = (TextView) findViewById(R.id.et_sax);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        signText = (TextView) findViewById(R.id.et_sign);
        loveText = (TextView) findViewById(R.id.tv_love);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        schoolLayout = (LinearLayout) findViewById(R.id.lly_choose_school);
       collegeText = (TextView) findViewById(R.id.tv_college);
       highSchoolEdit = (EditText) findViewById(R.id.et_high_school);
        weixinStatus = (TextView) findViewById(R.id.tv_weixin_bind);
        weiboStatus = (TextView) findViewById(R.id.tv_weibo_bind);
        qqStatus = (TextView) findViewById(R.id.tv_qq_bind);
        birthdayChoose = (LinearLayout) findViewId(R.id.lly_birthdy_choose);
        loveLayout = (LinearLayout) findViewId(R.id.lly_love);
        qqBindLayout = (LinearLayout) findViewById(R.id.bind_qq);
        weiboBindLayout = (LinearLayout) findViewById(R.id.bind_weibo);
        weixinBindLayout = (LinearLayout) findViewById(R.id.bind_weixin);
        qqIcon = (ImageView) findViewById(R.id.iv_bind_qq);
        weixinIcon = (ImageView) findViewById(R.id.iv_bind_weixin);
        weiboIcon = (ImageView) findViewById(R.id.iv_bind_weibo);
        headImage = (RoundImageView) findViewById(R.id.riv_head_profile);
        titleBar = (LinearLayout) findViewById(R.id.lly_bar);
        saveButton = (TextView) findViewById(R.id.tv_save);
        backButton = (ImageView) findViewById(R.id.iv_back);
        bgImage = (ImageView) findViewById(R.id.iv_user_bg);
        // Top padding equal to the status bar height keeps the title bar below the transparent
        // status bar that setStatusBarColor requests.
        titleBar.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);

        // One CropParams instance serves both images: pickImage changes its output size before
        // each pick, and getCropParams hands the same object to CropHelper.
        cropParams = new CropParams();//头像裁剪的参数
    }

    @Override
    public int getContentId() {
        // The isRegistered check keeps repeated calls from registering twice; onDestroy
        // unregisters, and SchoolEvent posts arrive in onEventMainThread.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
        return R.layout.activity_profile;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        initViews();
        titleText = (TextView) findViewById(R.id.tv_tran_title);
        titleText.setText("编辑资料");
        sexLayout = (LinearLayout) findViewId(R.id.lly_choose_sax);
        signDialogView = getLayoutInflater().inflate(R.layout.layout_sax_dailog, null);
        shadeView = findViewById(R.id.shade_view);
        signLayout = (LinearLayout) findViewId(R.id.lly_sign);
    }

    /**
     * 从Event中取出对象
     *
     * @param myEvent
     */
    public void onEventMainThread(SchoolEvent myEvent) {
        // Only the label and the in-memory bean change here; the school data reaches the server
        // and the local store when the user saves. This label uses " | " with spaces, while
        // fillUserInfo joins the same parts with a bare "|".
        collegeText.setText(myEvent.school + " | " + myEvent.faculty + " | " + myEvent.classes);
        userBean.setSchool(myEvent.school);
        userBean.setCollege(myEvent.faculty);
        userBean.setClasses(myEvent.classes);
        userBean.setCid(myEvent.cid);
    }

    @Override
    protected void initData() {
        // When the database holds no user, userBean stays null and the views keep their layout
        // defaults.
        loadUserInfo();
        if (userBean != null) {
            fillUserInfo(userBean);
        }

    }

    /**
     * 加载用户数据
     *
     * @param userBean
     */

    private void fillUserInfo(UserBean userBean) {

        //昵称
        nickNameEdit.setText(userBean.getNickname() == null ? "" : userBean.getNickname());
        // A null field shows as empty text, so saving leaves an empty string in its place.
        highSchoolEdit.setText(userBean.getHighschool() == null ? "" : userBean.getHighschool());
        //生日
        birthday = userBean.getBirthday();
        // Holds the display text; when no birthday is stored, the account creation time is
        // formatted and shown in its place.
        String temp;
        if (birthday == null) {
             temp = HttpDealUtils.formatTimestamp(userBean.getCreatetime(), "yyyy-MM-dd");
        } else {
            temp=HttpDealUtils.formatTimestamp(birthday, "yyyy-MM-dd");
        }
        // This text is later parsed by showBirthdayPicker and, on save, sent to the server and
        // converted back to a timestamp.
        birthdayText.setText(temp);
        //性别
        sexText.setText(userBean.getSex() == null ? "男" : userBean.getSex());
        //用户签名
        signText.setText(userBean.getSign() == null ? "这个人很懒,什么都没留下" : userBean.getSign());
        // Falls back to empty text if reading or showing the love value throws.
        try {
            //情感
            loveText.setText(userBean.getLove() == null ? "保密" : userBean.getLove());
        } catch (Exception e) {
            loveText.setText("");
        }
        //学校控件
        String school  ;
        String college  ;
        // Substitute labels for a missing school or college; school is used only in the cases
        // below where it is not null.
        if (userBean.getSchool()==null){
            school= "未选择";
        }else {
            school=userBean.getSchool();
        }
        if (userBean.getCollege()==null){
            college= "未选择";
        }else {
            college=userBean.getCollege();
        }

        // There are three display cases: no school gives the "not chosen" label; a school without
        // a college shows the school alone; with both, it shows school|college|classes.
        if (userBean.getSchool()==null){
            collegeText.setText("未选择");
        }else {
            if (userBean.getCollege()==null){
                collegeText.setText(school);
            }else {
                collegeText.setText(school+"|"+college+"|"+userBean.getClasses());
            }
        }

        String pathBg = userBean.getImg();
        // Only a value that contains "http" is loaded as a remote avatar; null or any other value
        // shows the default head drawable.
        if (pathBg != null && pathBg.indexOf("http") != -1) {//头像
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(headImage, pathBg);
        } else {
            headImage.setImageResource(R.drawable.head_normal);
        }
        // The background uses the shared bitmap loader and shows user_bg if loading fails.
        CircleImageUtils.getBitmapUtils()
                .configDefaultLoadFailedImage(R.drawable.user_bg)//加载失败显示的图片
                .display(bgImage, userBean.getBackground());

        //账号的绑定状态
        int bindQq = userBean.getBindQq();//0未绑定1已绑定
        // Each binding flag is checked against 1; any other value is shown as unbound with the
        // gray icon.
        int bindWechat = userBean.getBindWechat();
        int bindSina = userBean.getBindSina();
        // The same label and icon updates are repeated in bindAccount and unbindAccount when the
        // binding changes.
        if (bindQq == 1) {
            qqStatus.setText("已绑定");
            qqIcon.setImageResource(R.drawable.qq_icon);
        } else {
            qqStatus.setText("未绑定");
            qqIcon.setImageResource(R.drawable.qq_gray);
        }
        if (bindWechat == 1) {
            weixinStatus.setText("已绑定");
            weixinIcon.setImageResource(R.drawable.weixin_icon);
        } else {
            weixinStatus.setText("未绑定");
            weixinIcon.setImageResource(R.drawable.weixin_gray);
        }
        if (bindSina == 1) {
            weiboStatus.setText("已绑定");
            weiboIcon.setImageResource(R.drawable.weibo_icon);
        } else {
            weiboStatus.setText("未绑定");
            weiboIcon.setImageResource(R.drawable.weibo_gray);
        }
    }

    /**
     * 查询用户本地数据
     */
    private void loadUserInfo() {
        Intent intent = getIntent();
        // Takes the last stored user from the local database; that bean is the one object every
        // edit, save and upload on this screen changes.
        userBean = DbHelper.getLastUser(mContext);
    }

    /**
     * Wires every row to onClick and attaches the scroll, back and save handlers.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initListener() {
        sexLayout.setOnClickListener(this);
        birthdayChoose.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        qqBindLayout.setOnClickListener(this);
        weiboBindLayout.setOnClickListener(this);
        weixinBindLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        /**滑动监听器*/
        scrollView.setScrollViewListener(new ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                TestLogger.debug(x + "  " + y + "  " + oldx + "  " + oldy);
                // Below 200 px of scroll, the bar fades in with alpha y/700*255; for example,
                // y=140 gives 51 and y=199 about 72. From 200 px on, it jumps to opaque white with
                // gray text and the dark back icon.
                if (y < 200) {
                    titleBar.setBackgroundColor(Color.argb((int) (y / 700f * 255), 255, 255, 255));
                    titleText.setTextColor(Color.WHITE);
                    backButton.setImageResource(R.drawable.back_up);
                    saveButton.setTextColor(Color.WHITE);
                } else {
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    titleText.setTextColor(getResources().getColor(R.color.text_gray_color));
                    saveButton.setTextColor(getResources().getColor(R.color.text_gray_color));
                    backButton.setImageResource(R.drawable.back_black);
                }
            }
        });

        // Back always asks for confirmation and never saves. It discards edits only when the user
        // confirms.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One lazily created builder is shared by every dialog on this screen, so each
                // caller resets the title, message and both buttons before create().
                if (dialogBuilder == null)
                    dialogBuilder = new CustomAlertDialog.Builder(mContext);
                dialogBuilder.setTitle(R.string.prompt);
                dialogBuilder.setMessage("资料未保存,是否退出");
                dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.create().show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Only ASCII spaces are removed; for example, "12 34" becomes "1234", which
                    // the digits-only rule then rejects.
                    String nicknameStr = nickNameEdit.getText().toString().replace(" ", "");
                    if (nicknameStr.length() == 0) {
                        ToastUtils2.showToast("您还未输入昵称");
                    } else if (nicknameStr.matches("[0-9]+")) {
                        ToastUtils2.showToast("昵称不能是纯数字喔");
                    } else {
                        // The progress dialog stays up until a failure path dismisses it, or until
                        // the activity finishes after a success.
                        showProgressDialog("正在保存...");
                        //使用的是XUtils发送请求
                        final HttpUtils http = new HttpUtils();
                        // The bean is updated before the request is sent, so the in-memory values
                        // change even when the server later rejects them.
                        userBean.setNickname(nicknameStr);
                        userBean.setSex(sexText.getText().toString());
                        // The birthday is sent as the displayed text, either yyyy-MM-dd from
                        // fillUserInfo or the unpadded year-month-day that the picker writes.
                        String tempBrith = birthdayText.getText()
                                .toString();
                        userBean.setBirthday(tempBrith);
                        userBean.setHighschool(highSchoolEdit.getText().toString());
                        userBean.setSign(signText.getText().toString());
                        userBean.setLove(loveText.getText().toString());
                        // Request body keys as the server expects them; school, college, classes
                        // and cid come from the bean, which SchoolEvent may have updated.
                        JSONObject json = new JSONObject();
                        json.put("nickName", nicknameStr);
                        json.put("school", userBean.getSchool());
                        json.put("cid", userBean.getCid());
                        json.put("college", userBean.getCollege());
                        json.put("birthday", userBean.getBirthday());
                        json.put("love", userBean.getLove());
                        json.put("classes", userBean.getClasses());
                        json.put("sign", userBean.getSign());
                        json.put("sex", userBean.getSex());

                        TestLogger.info("用户信息:" + json);
                        // Builds the request parameters from the saved token and the JSON body.
                        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), json.toString());
                        http.send(HttpRequest.HttpMethod.PUT, "https://app.service.example/stp/user", params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                //解析服务器返回的json
                                RespondBean responseBean = JsonUtil.fromJson(arg0.result, RespondBean.class);
                                TestLogger.info("服务器连接成功:" + arg0.result);
                                // Status 0 means the server accepted the update; any other status
                                // keeps the screen open so the user can retry.
                                if (responseBean.getStatus() == 0) {
                                    TestLogger.info(arg0.result);
                                    //保存更新信息(修改本地数据)
                                    String birthday = HttpDealUtils.parseTimestamp(userBean.getBirthday(), "yyyy-MM-dd");
                                    userBean.setBirthday(birthday);
                                    DbHelper.updateUser(mContext, userBean);
                                    // Reports RESULT_OK to whichever screen started this one for a
                                    // result.
                                    setResult(RESULT_OK);
                                    ToastUtils2.showToast("资料更新成功");
                                    TestLogger.debug(headChanged + "  " + bgChanged);
                                    // When an image changed, dismissing the dialog and finishing
                                    // are left to uploadHandler. If both changed, two threads run
                                    // at once, and the first successful response finishes the
                                    // activity.
                                    if (headChanged || bgChanged) {
                                        if (headChanged) {
                                            new Thread(headRunnable).start();
                                        }
                                        if (bgChanged) {
                                            new Thread(bgRunnable).start();
                                        }
                                    } else {
                                        // Event code 205 is posted after every successful change
                                        // on this screen: save, bind, unbind and image upload.
                                        EventBus.getDefault().post(new MyEvent(205));
                                        dismissProgressDialog();
                                        finish();
                                    }

                                } else {
                                    ToastUtils2.showToast("sorry,资料更新失败");
                                    dismissProgressDialog();
                                    TestLogger.info(arg0.result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                TestLogger.info("更新资料失败:" + arg1);
                                ToastUtils2.showToast("sorry,资料更新失败");
                                dismissProgressDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Covers exceptions thrown while building the request, such as a JSONException
                    // from put or a null bean.
                    e.printStackTrace();
                    ToastUtils2.showToast("sorry,资料更新失败");
                    dismissProgressDialog();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // For the two images, editTarget is set before pickImage so the crop callbacks and
        // saveCroppedBitmap know which image they are handling: 0 for the avatar, 1 for the
        // background.
        switch (v.getId()) {
            case R.id.iv_user_bg:
                editTarget = 1;
                pickImage(1);
                break;
            case R.id.riv_head_profile:
                editTarget = 0;
                pickImage(0);
                break;
            case R.id.lly_choose_sax:
                showSexPicker();
                break;
            case R.id.lly_birthdy_choose:
                showBirthdayPicker();
                break;
            case R.id.lly_sign:
                openSignEditor();
                break;
            case R.id.lly_love:
                openLoveEditor();
                break;
            case R.id.lly_choose_school:
                // A user with status 1 may change only college details through SchoolActivity;
                // other users start the full selection from ProvinceActivity, whose result comes
                // back as a SchoolEvent.
                if (userBean.getStatus() == 1) {
                    confirmSchoolChange();
                } else {
                    Intent intent = new Intent(mContext, ProvinceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bind_weixin:
                // Only WeChat checks that its app is installed before binding or unbinding.
                if (!HttpDealUtils.isWeChatInstalled(mContext)) {
                    ToastUtils2.showToast("您还未安装微信");
                } else {
                    // A flag of 0 starts the bind flow; any other value starts the unbind flow,
                    // for all three platforms.
                    if (userBean.getBindWechat() == 0) {
                        confirmBind(platformWechat);
                    } else {
                        confirmUnbind(platformWechat);
                    }
                }
                break;
            case R.id.bind_weibo:
                if (userBean.getBindSina() == 0) {
                    confirmBind(platformWeibo);
                } else {
                    confirmUnbind(platformWeibo);
                }
                break;
            case R.id.bind_qq:
                if (userBean.getBindQq() == 0) {
                    confirmBind(platformQq);
                } else {
                    confirmUnbind(platformQq);
                }
                break;
        }
    }

    /**
     * 确定解绑第三方账号对话框
     *
     * @param accountType
     */
    private void confirmUnbind(final int accountType) {
        // Asks for confirmation before unbinding; the negative button has no listener and simply
        // closes the dialog.
        if (dialogBuilder == null)
            dialogBuilder = new CustomAlertDialog.Builder(mContext);
        dialogBuilder.setTitle(R.string.prompt);
        dialogBuilder.setMessage("您确定解绑改账号吗");
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unbindAccount(accountType);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.create().show();
    }

    /**
     * Sends a DELETE with the account type in the path (2, 3 or 4, the platform constants). On
     * success, only the label, the icon and the in-memory flag change; the flag reaches the local
     * store when a later save succeeds.
     */
    private void unbindAccount(final int accountType) {
        showProgressDialog("解绑中...");
        HttpUtils httpUtils = new HttpUtils();
        TestLogger.info("https://app.service.example/stp/user/other_account/" + accountType);
        httpUtils.send(HttpRequest.HttpMethod.DELETE,
                "https://app.service.example/stp/user/other_account/" + accountType,
                HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()),
                new JsonCallback<RespondBean>(RespondBean.class) {
                    @Override
                    protected void onResponse(RespondBean model) {
                        dismissProgressDialog();
                        if (model.getStatus()==0){
                            ToastUtils2.showToast("解绑账号成功");
                            EventBus.getDefault().post(new MyEvent(205));
                            // Only types 2, 3 and 4 update the UI; any other type just shows the
                            // success toast and posts the event.
                            switch (accountType) {
                                case 2:
                                    qqStatus.setText("未绑定");
                                    qqIcon.setImageResource(R.drawable.qq_gray);
                                    userBean.setBindQq(0);
                                    break;
                                case 3:
                                    weixinStatus.setText("未绑定");
                                    weixinIcon.setImageResource(R.drawable.weixin_gray);
                                    userBean.setBindWechat(0);
                                    break;
                                case 4:
                                    weiboStatus.setText("未绑定");
                                    weiboIcon.setImageResource(R.drawable.weibo_gray);
                                    userBean.setBindSina(0);
                                    break;
                            }

                        }else{
                            // For a non-zero status, the server's own message is shown to the
                            // user.
                            ToastUtils2.showToast(model.getMsg());

                        }

                    }

                    @Override
                    protected void onError(String e) {
                        dismissProgressDialog();
                        ToastUtils2.showToast("网络异常,请稍后再试");

                    }});
    }

    /**
     * 确认绑定对话框
     *
     * @param accountType
     */
    private void confirmBind(final int accountType) {
        // Confirming starts platform authorization, and a successful authorization leads into
        // bindAccount.
        if (dialogBuilder == null)
            dialogBuilder = new CustomAlertDialog.Builder(mContext);
        dialogBuilder.setTitle(R.string.prompt);
        dialogBuilder.setMessage("绑定第三方账号后下次登录将可以直接使用第三方账号登录");
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                authorizePlatform(accountType);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.create().show();

    }

    /**
     * 绑定第三方账号
     */
    private void bindAccount(final String account, final int accountType) {
        // Posts the platform account id and its type. The progress dialog shown by
        // authorizePlatform is dismissed here on both response and error.
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("accountType", accountType);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://app.service.example/stp/user/other_account", HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), json.toString()), new JsonCallback<RespondBean>(RespondBean.class) {
            @Override
            protected void onResponse(RespondBean model) {
                dismissProgressDialog();
                if (model.getStatus()==0){
                    ToastUtils2.showToast("绑定成功");
                    EventBus.getDefault().post(new MyEvent(205));
                    switch (accountType) {
                        case 2:
                            qqStatus.setText("已绑定");
                            qqIcon.setImageResource(R.drawable.qq_icon);
                            userBean.setBindQq(1);
                            break;
                        case 3:
                            weixinStatus.setText("已绑定");
                            weixinIcon.setImageResource(R.drawable.weixin_icon);
                            userBean.setBindWechat(1);
                            break;
                        case 4:
                            weiboStatus.setText("已绑定");
                            weiboIcon.setImageResource(R.drawable.weibo_icon);
                            userBean.setBindSina(1);
                            break;
                    }

                }else{
                    ToastUtils2.showToast(model.getMsg());

                }


            }

            @Override
            protected void onError(String e) {
                dismissProgressDialog();
                ToastUtils2.showToast("网络开小差了,绑定失败");
            }
        });
    }

    /**
     * Account type codes used in the bind JSON and in the unbind URL path; onClick and the two
     * response switches match on these values.
     */
    private static final int platformWechat = 3, platformWeibo = 4, platformQq = 2;

    /**
     * 授权绑定第三方账号
     *
     * @param accountType
     */
    private void authorizePlatform(final int accountType) {
        // The dialog shown here is closed by onError or onCancel below, or, after onComplete, by
        // bindAccount's response.
        showProgressDialog("正在绑定");
        ShareSDK.initSDK(this);
        Platform plat = null;
        // Only the three constants map to a platform.
        switch (accountType) {
            case platformQq:
                plat = ShareSDK.getPlatform(QQ.NAME);
                break;
            case platformWechat:
                plat = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case platformWeibo:
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // openId and uid read the same user id. WeChat binds with the unionid from the
                // platform database; the other two bind with that user id.
                String openId = arg0.getDb().getUserId();
                String nickname = arg0.getDb().get("nickname");
                String icon = arg0.getDb().getUserIcon();
                String uid = arg0.getDb().getUserId();
                TestLogger.debug("用户ID:" + uid + " openId" + openId + " nickname" + nickname + "icon" + icon);
                String accountStr;
                if (accountType == platformWechat) {
                    accountStr = arg0.getDb().get("unionid");
                    TestLogger.debug("微信的unionid是: " + accountStr);
                    bindAccount(accountStr, accountType);
                } else {
                    accountStr = uid;
                    bindAccount(accountStr, accountType);
                }

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                dismissProgressDialog();
            }
        });
        // Starts authorization; the result arrives in one of the listener callbacks set above.
        plat.authorize();
    }

    /**
     * 打开爱情状态对话框
     */
    private void openLoveEditor() {
        // Passes the current label text; the editor returns an index into LoveActivity.loveTypes,
        // not the text itself.
        Intent intent = new Intent(mContext, LoveActivity.class);
        intent.putExtra("love", loveText.getText().toString());
        startActivityForResult(intent, requestLove);
    }

    /**
     * 打开签名编辑器
     */
    private void openSignEditor() {
        // Passes the bean's stored sign rather than the label text, so a signature edited earlier
        // but not yet saved is not pre-filled.
        Intent intent = new Intent(mContext, SignActivity.class);
        intent.putExtra("sign", userBean.getSign());
        startActivityForResult(intent, requestSign);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A missing intent on either editor's OK result would fail at the getStringExtra or
        // getIntExtra call.
        if (requestCode == requestSign && resultCode == RESULT_OK) {
            String signStr = data.getStringExtra("sign");
            signText.setText(signStr);
        } else {
            if (requestCode == requestLove && resultCode == RESULT_OK) {
                // A missing extra defaults to 0, so the first loveTypes entry is shown.
                int config = data.getIntExtra("love", 0);
                loveText.setText(LoveActivity.loveTypes[config]);
            }
            // Every other request code, and also a love result, reaches CropHelper.handleResult,
            // which calls back onPhotoCropped, onCropCancel or onCropFailed.
            CropHelper.handleResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 选择生日
     */
    private void showBirthdayPicker() {
        // The picker starts at today unless the label holds a date, which is parsed to a
        // millisecond string and loaded into the calendar.
        Calendar calender = Calendar.getInstance();
        String birth = birthdayText.getText().toString();
        if (birth!=null &&birth.length()!=0) {
            calender.setTimeInMillis(Long.parseLong(HttpDealUtils.parseTimestamp(birth, "yyyy-MM-dd")));
        }
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog2 dialog = new DatePickerDialog2(mContext,
                0, new DatePickerDialog2.DateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence +1; for example, 7 March 1998 is written as
                // 1998-3-7, with no zero padding.
                birthdayText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, year, month, day, true);
        dialog.show();
    }

    /**
     * 选择性别
     */
    private void showSexPicker() {
        // Passing this as the listener sends the choice to onItemClick below.
        new AlertView("请选择性别:", null, "取消", null, new String[]{"男", "女"}, this, AlertView.Style.ActionSheet, this).show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is male and position 1 is female; any other position leaves the label
        // unchanged.
        if (position == 0) {
            sexText.setText("男");
        } else if (position == 1) {
            sexText.setText("女");
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the cached crop file and unregisters from EventBus to balance the registration
        // in getContentId.
        if (cropUri != null) {
            CropHelper.clearCachedCropFile(cropUri);
        }
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * 确认更换学校
     */
    private void confirmSchoolChange() {
        // Warns that the school itself cannot change, then opens SchoolActivity in mode 1 for the
        // current school.
        if (dialogBuilder == null) {
            dialogBuilder = new CustomAlertDialog.Builder(mContext);
        }
        dialogBuilder.setTitle(R.string.prompt);
        dialogBuilder.setMessage("您已绑定学籍信息,无法更换学校,仅可修改院系信息");
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, SchoolActivity.class);
                // The cid must be a numeric string, or parseInt throws.
                intent.putExtra("id", Integer.parseInt(userBean.getCid()));
                intent.putExtra("type", 1);
                intent.putExtra("school", userBean.getSchool());
                startActivity(intent);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.create().show();
    }

    /**
     * The avatar is cropped to 300x300 and the background to 600x600. The listener reads the
     * editTarget field rather than the target parameter; onClick sets both to the same value.
     */
    private void pickImage(final int target) {
        String text;
        if (target == 0) {
            cropParams.outputX = 300;
            cropParams.outputY = 300;
            text = ("上传头像:");
        } else {
            cropParams.outputX = 600;
            cropParams.outputY = 600;
            text = "上传背景墙:";
        }
        new AlertView(text, null, "取消", null, new String[]{"拍照", "从相册选择"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // The changed flag is set as soon as the sheet reports an item; onCropCancel and
                // onCropFailed clear it again.
                if (editTarget == 0) {
                    headChanged = true;
                } else if (editTarget == 1) {
                    bgChanged = true;
                }
                if (position == 0) {
                    // Any earlier cropped file is deleted before a new capture or gallery pick
                    // replaces it.
                    if (cropUri != null) {
                        CropHelper.clearCachedCropFile(cropUri);
                    }
                    // The camera writes to cropParams.uri under request 128, while the gallery
                    // crop uses request 127; both results come back through
                    // CropHelper.handleResult.
                    Intent intent = CropHelper.buildCaptureIntent(cropParams.uri);
                    startActivityForResult(intent, 128);
                } else if (position == 1) {
                    if (cropUri != null) {
                        CropHelper.clearCachedCropFile(cropUri);
                    }
                    Intent intent = CropHelper.buildCropFromGalleryIntent(cropParams);
                    startActivityForResult(intent, 127);
                }
            }
        }).show();
    }

    /**
     * 剪切完保存图片
     * @param bitmap
     */
    private void saveCroppedBitmap(Bitmap bitmap) {
        // Saves the cropped image under a fixed file name per target, so a new crop overwrites the
        // previous one, and shows it as a preview at once.
        BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
        if (editTarget == 0) {
            headPath = AppStorage.saveBitmap(mContext, "temphead.jpg", bitmap);
            headImage.setImageDrawable(drawable);
        } else {
            bgPath = AppStorage.saveBitmap(mContext, "tempBg.jpg", bitmap);
            bgImage.setImageDrawable(drawable);
        }
        TestLogger.info("urlPath==" + headPath);
    }

    /**
     * Set only by saveCroppedBitmap; uploadImage opens the file for its target from these paths.
     */
    private String headPath, bgPath;
    /**
     * -1 until an image is first chosen, then 0 for the avatar and 1 for the background.
     */
    private int editTarget = -1;

    /**
     * Runs on a new thread started by headRunnable or bgRunnable. Looper.prepare lets Toast be
     * created on that thread and may be called only once per thread.
     */
    private void uploadImage(int target) {
        Looper.prepare();
        String path;
        String uploadResult = null;
        if (target == 0) {
            path = "https://app.service.example/stp/user/icon";
        } else {
            path = "https://app.service.example/stp/user/background";
        }
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            HttpURLConnection conn = null;
            try {
                // 创建一个URL对象
                URL url = new URL(OkHttpManager.redirect(path));
                textParams = new HashMap<String, String>();
                fileparams = new HashMap<String, File>();
                // 要上传的图片文件
                fileparams.put("image", target == 0 ? new File(headPath) : new File(bgPath));
                conn = (HttpURLConnection) url.openConnection();
                // Gives up on connecting after 5000 ms; the exception is caught below, leaving
                // uploadResult null.
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);// 允许对外发送信息
                conn.setRequestMethod("POST");// 使用POST方法
                // 设置请求头参数
                conn.setUseCaches(false);//设置缓存
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("ser-Agent", "Fiddler");
                // The session token is sent as a header rather than in the body.
                conn.setRequestProperty("token", HttpDealUtils.getToken());
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
                OutputStream out = conn.getOutputStream();// 拿到输出流
                DataOutputStream dos = new DataOutputStream(out);
                // The text map is empty, so only the file part and the end marker are written. The
                // stream is closed before the response code is read.
                MultipartUtils.writeTextParams(textParams, dos);// 发送输出流，文字参数
                MultipartUtils.writeFileParams(fileparams, dos);// 发送文件参数
                MultipartUtils.writeEnd(dos);// 请求结束标志
                out.close();
                // 获取响应信息
                int res = conn.getResponseCode();
                TestLogger.debug("状态码:" + res);
                // Only HTTP 200 reads the body; any other code, or an exception, leaves
                // uploadResult null, which the handler treats as a failure.
                if (res == 200) {
                    InputStream is = conn.getInputStream();// 拿到输入流
                    uploadResult = MultipartUtils.readString(is);
                    TestLogger.info("上传成功:" + uploadResult);
                } else {
                    Toast.makeText(mContext, "请求URL失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The result travels with its target: avatar and background upload at the same time.
            uploadHandler.obtainMessage(target == 0 ? 0 : 1, uploadResult).sendToTarget();
        }
    }

    /**
     * Each runnable uploads one image; the save callback starts each one on a new Thread.
     */
    Runnable headRunnable = new Runnable() {
        @Override
        public void run() {
            uploadImage(0);
        }
    };
    Runnable bgRunnable = new Runnable() {
        @Override
        public void run() {
            uploadImage(1);
        }
    };
    /**
     * Created during field initialization on the main thread, so its callback runs there and may
     * update views and finish the activity.
     */
    Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A what value of 0 stores the returned URL as the avatar and 1 as the background; a
            // status-0 response is written to the local store, and then the screen finishes.
            switch (msg.what) {
                case 0:
                    RespondBean respondBean = msg.obj == null ? null : JsonUtil.fromJson((String) msg.obj, RespondBean.class);
                    if (respondBean != null && respondBean.getStatus() == 0) {
                        userBean.setImg(respondBean.getObj());
                        DbHelper.updateUser(mContext, userBean);
                        dismissProgressDialog();
                        EventBus.getDefault().post(new MyEvent(205));
                        finish();
                    } else {
                        ToastUtils2.showToast("sorry,资料更新失败");
                        dismissProgressDialog();
                    }
                    break;
                case 1:
                    RespondBean respondBean1 = msg.obj == null ? null : JsonUtil.fromJson((String) msg.obj, RespondBean.class);
                    if (respondBean1 != null && respondBean1.getStatus() == 0) {
                        userBean.setBackground(respondBean1.getObj());
                        DbHelper.updateUser(mContext, userBean);
                        dismissProgressDialog();
                        EventBus.getDefault().post(new MyEvent(205));
                        finish();
                    } else {
                        ToastUtils2.showToast("sorry,资料更新失败");
                        dismissProgressDialog();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        // A transparent status bar lets the header image show beneath it, which is why initViews
        // pads the title bar.
        return R.color.transparent;
    }

    ///////////////////裁剪回调///////////////////

    @Override
    public void onPhotoCropped(Uri uri) {
        // Keeps the uri so its cached file can be deleted later, then decodes the crop and hands
        // it to saveCroppedBitmap.
        TestLogger.debug("onPhotoCropped");
        cropUri = uri;
        saveCroppedBitmap(loadBitmap(this, uri));
    }

    @Override
    public void onCropCancel() {
        TestLogger.debug("取消了");
        // Clears only the flag of the image being edited, so a save will not upload that image.
        if (editTarget == 0) {
            headChanged = false;
        } else if (editTarget == 1) {
            bgChanged = false;
        }
        // Deletes the capture file that the camera intent was given.
        if (cropParams != null)
            CropHelper.clearCachedCropFile(cropParams.uri);
    }

    @Override
    public void onCropFailed(String handle) {
        TestLogger.debug("失败了");
        if (editTarget == 0) {
            headChanged = false;
        } else if (editTarget == 1) {
            bgChanged = false;
        }
    }

    /**
     * 设置裁剪尺寸
     *
     * @return
     */
    @Override
    public CropParams getCropParams() {
        // Returns the same object that pickImage resized, so the crop uses the size for the
        // current target.
        TestLogger.debug("getCropParams");
        return cropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Returns null when the context or uri is null or the file cannot be opened; the stream is
     * closed in every case.
     */
    public Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        if (context != null && uri != null) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }
}
