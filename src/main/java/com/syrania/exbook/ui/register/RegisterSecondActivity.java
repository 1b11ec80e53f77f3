/*
 * Runs the second registration step, where the user sets a nickname, a sex, school details and an
 * optional avatar. The school, college and class arrive as a SchoolEvent through EventBus after
 * ProvinceActivity is opened. An avatar is chosen from the camera or the gallery, cropped to a
 * square bitmap and saved to a file. On submit, if a new avatar exists, a worker thread uploads it
 * first; uiHandler then stores the returned image in userBean and calls submitProfile again, which
 * this time sends the profile with a PUT. A status of 0 in the reply makes the screen encrypt and
 * store the token and open ContentActivity.
 */
package com.syrania.exbook.ui.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SchoolEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.DesCipher;
import com.syrania.exbook.http.OkHttpManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.utils.MultipartUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.AppStorage;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TouchListener;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.RoundImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * The camera writes its photo to this file on external storage; the camera result (request 1)
     * reads the same path back to crop it.
     */
    private static final String AVATAR_FILE_NAME = "avatarImage.jpg"; // 设置头像存放的SD文件名
    /**
     * The gallery pick uses request code 0 and the camera uses 1, so the crop needs a different
     * code to be told apart in onActivityResult.
     */
    private static final int REQUEST_CROP = 2;
    /**
     * These values match the button order given to AlertView: "拍照" has index 0 and "从相册选择" has
     * index 1.
     */
    private static final int OPTION_CAMERA = 0;
    private static final int OPTION_GALLERY = 1;
    private RelativeLayout schoolLayout;
    private RelativeLayout collegeLayout;
    private RelativeLayout classLayout;
    private TextView schoolText;
    private TextView collegeText;
    private TextView classText;
    private Button completeButton;
    private EditText nicknameEdit;
    private RoundImageView avatarView;
    private RadioGroup sexGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    /**
     * Collects the profile from the SchoolEvent, the radio group, the nickname field and the
     * avatar upload reply; it is created in initData.
     */
    private UserBean userBean;
    private String token;
    private String avatarPath;
    /**
     * Written by the upload thread and read on the main thread after uiHandler gets message 0; if
     * the upload did not return 200, it keeps its earlier value.
     */
    private String uploadResponse;
    /**
     * Set when a cropped bitmap is saved and cleared by submitProfile before the upload starts, so
     * the second submitProfile call after the upload takes the PUT branch instead of uploading
     * again.
     */
    private boolean hasNewAvatar = false;

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    public int getContentId() {
        // The isRegistered check stops a repeat call from registering twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_reginster_second;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * EventBus calls this on the main thread, so it can set the labels directly; cid is stored in
     * userBean but not shown on screen.
     */
    public void onEventMainThread(SchoolEvent event) {
        schoolText.setText(getResources().getString(R.string.school) + event.school);
        collegeText.setText(getResources().getString(R.string.fauchly) + event.faculty);
        classText.setText(getResources().getString(R.string.classes) + event.classes);

        userBean.setSchool(event.school);
        userBean.setCollege(event.faculty);
        userBean.setClasses(event.classes);
        userBean.setCid(event.cid);
    }

    @Override
    protected void initView() {
        mBarSearchTv.setVisibility(View.GONE);
        mTitleNameTv.setText("个人信息设置");
        avatarView = (RoundImageView) findViewById(R.id.head_picture_riv);
        nicknameEdit = (EditText) findViewById(R.id.user_nickname_et);
        maleRadio = (RadioButton) findViewById(R.id.rb_sex_men);
        femaleRadio = (RadioButton) findViewById(R.id.rb_sex_women);
        schoolLayout = (RelativeLayout) findViewById(R.id.choose_school_rly);
        collegeLayout = (RelativeLayout) findViewById(R.id.choose_collect_rly);
        classLayout = (RelativeLayout) findViewById(R.id.choose_classes_rly);
        completeButton = (Button) findViewById(R.id.btn_complete_info);
        sexGroup = (RadioGroup) findViewId(R.id.rg_sax_choose);// 用户性别
        maleRadio.setChecked(true);

        schoolText = (TextView) findViewId(R.id.tv_school);
        collegeText = (TextView) findViewId(R.id.tv_faculty);
        classText = (TextView) findViewId(R.id.tv_classes);
    }

    @Override
    protected void initData() {
        // The token comes from RegisterFirstActivity; it is sent as a header on the upload and the
        // profile update, and it is saved after a successful update.
        token = getIntent().getStringExtra("token");
        String nickName = getIntent().getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            nicknameEdit.setText(nickName);
        }
        userBean = new UserBean();
    }

    @Override
    protected void searchOnClick(final View v) {
        // Unlike the complete button, this path only checks that the nickname is not empty; it
        // does not remove spaces, reject all-digit names or require a school.
        String nickName = nicknameEdit.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils2.show("您还没有输入昵称喔");
            return;
        } else {
            if (sexGroup.getCheckedRadioButtonId() == R.id.rb_sex_men) {
                userBean.setSex("男");
            } else {
                userBean.setSex("女");
            }
            userBean.setNickname(nickName);
            submitProfile();
        }
    }

    /**
     * Either starts the avatar upload or sends the profile; the upload path returns here through
     * uiHandler, so a profile with a new avatar passes through this method twice.
     */
    private void submitProfile() {
        showProgressDialog("完善信息中,请稍后...");
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", userBean.getNickname());
            jsonObject.put("school", userBean.getSchool());
            jsonObject.put("cid", userBean.getCid());
            jsonObject.put("college", userBean.getCollege());
            jsonObject.put("classes", userBean.getClasses());
            jsonObject.put("sex", userBean.getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.verbose("完善的userBean信息:" + jsonObject.toString());
        TestLogger.debug("有没有选择头像:" + hasNewAvatar);
        if (hasNewAvatar) {
            hasNewAvatar = false;
            // 上传头像
            new Thread(uploadTask).start();
        } else {
            String urlStr = "https://app.swapshop.example/stp/user";
            // The reply comes back in getResponseForHttp below, which dismisses the progress
            // dialog shown at the start of this method.
            getHttpData(token, jsonObject.toString(), HttpRequest.HttpMethod.PUT, urlStr);
        }
    }

    @Override
    protected void getResponseForHttp(int tag, String json) {
        dismissProgressDialog();
        // Tag 200 counts as reaching the server; the profile update succeeds only when the body
        // also parses with status 0.
        if (tag == 200) {
            TestLogger.verbose("注册连接服务器成功:" + json);
            RespondBean respondBean = JsonUtil.fromJson(json, RespondBean.class);
            if (respondBean != null && respondBean.getStatus() == 0) {
                onRegistered();
            } else {
                ToastUtils2.show("服务器开小差了,请稍后重试");
            }
        } else {
            ToastUtils2.show("网络异常,资料更新失败");
        }
    }

    @Override
    protected void initListener() {
        completeButton.setOnTouchListener(new TouchListener());
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before the checks, so "12 34" becomes "1234" and is rejected
                // as all digits, while "   " becomes empty and gets the empty-name toast.
                String str = "" + nicknameEdit.getText().toString();
                String nickName = str.replace(" ", "");
                if (nickName.matches("[0-9]+")) {
                    ToastUtils2.show("昵称不能是纯数字喔");
                } else if (TextUtils.isEmpty(nickName)) {
                    ToastUtils2.show("您还未取一个响亮的名字哦");
                } else if (TextUtils.isEmpty(userBean.getSchool())) {
                    ToastUtils2.show("请先完善了学校信息");
                } else {
                    userBean.setNickname(nickName);
                    updateSexFromRadio();
                    submitProfile();
                }
            }
        });

        // All three rows go to onClick(View) below, which opens ProvinceActivity; the choice comes
        // back as a SchoolEvent.
        schoolLayout.setOnClickListener(this);
        collegeLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });
    }

    private void showAvatarDialog() {
        // 上传头像
        final AlertView alertView = new AlertView("上传头像:", null, "取消", null, new String[]{
                "拍照", "从相册选择"}, this, AlertView.Style.ActionSheet, this);
        alertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Positions other than 0 and 1 match no case and do nothing.
        switch (position) {
            case OPTION_CAMERA:
                // With EXTRA_OUTPUT set, the photo goes to the file rather than back in the
                // intent, so the request-1 result reads it from that path.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AVATAR_FILE_NAME)));
                startActivityForResult(getImageByCamera, 1);
                break;
            case OPTION_GALLERY:
                Intent getImage = new Intent(Intent.ACTION_PICK, null);
                // The gallery returns the chosen image's URI as the result data, which request 0
                // hands to the crop.
                getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getImage, 0);
                break;
        }
    }

    private void updateSexFromRadio() {
        if (sexGroup.getCheckedRadioButtonId() == R.id.rb_sex_men) {
            userBean.setSex("男");
        } else {
            userBean.setSex("女");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, ProvinceActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册成功,同步TOKEN
     */
    private void onRegistered() {
        // The token is stored before ContentActivity starts; cancel clears any toast still
        // showing.
        saveToken(token);
        startActivity(new Intent(mContext, ContentActivity.class));
        ToastUtils2.cancel();
    }

    // 保存USER TOKEN
    private void saveToken(String token1) {
        try {
            // The token is stored encrypted under the "token" key; if encryption throws, nothing
            // is stored, but onRegistered still opens ContentActivity.
            String mToken = new DesCipher().encrypt(token1);
            SharedPrefs.putValue(mContext, "token", mToken);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling; the super call still runs for every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        // The NullPointerException catch covers a result that comes back without
                        // data.
                        Uri uri = data.getData();
                        cropImage(uri);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + AVATAR_FILE_NAME);
                    cropImage(Uri.fromFile(temp));
                    break;
                case REQUEST_CROP:
                    // The crop returns the bitmap in the extras because cropImage asks for
                    // return-data.
                    if (data != null) {
                        handleCroppedBitmap(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleCroppedBitmap(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The flag is set as soon as a bitmap comes back; avatarPath then names the saved file
            // that the upload thread reads.
            hasNewAvatar = true;
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(null, photo);
            avatarPath = AppStorage.saveBitmap(mContext, "temphead.jpg", photo);
            avatarView.setImageDrawable(drawable);
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 300 by 300 pixels and returned in the "data" extra, which
     * handleCroppedBitmap reads.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true).putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    // 上传头像
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // Gives this worker thread a Looper, which Toast.makeText needs when it is called off
            // the main thread.
            Looper.prepare();
            String url = "https://app.swapshop.example/stp/user/icon";
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(mContext, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            HttpURLConnection conn = null;
            OutputStream os = null;
            InputStream is = null;
            try {
                URL uri = new URL(OkHttpManager.redirect(url));
                Map<String, String> params = new HashMap<String, String>();
                // params stays empty, so the only part written to the body is the cropped avatar
                // file under "image".
                fileparams.put("image", new File(avatarPath));// 加入头像
                conn = (HttpURLConnection) uri.openConnection();
                // 设置连接超时为5秒
                conn.setConnectTimeout(5000);
                // 设置是否向httpURLConnection输出，因为这个是post请求，参数要放在
                // http正文内，因此需要设为true, 默认情况下是false;
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Post 请求不能使用缓存
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("ser-Agent", "Fiddler");
                // The registration token sent in this header identifies the user whose icon is
                // being uploaded.
                conn.setRequestProperty("token", token);
                // 设置contentType
                conn.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=--my_boundary--");
                os = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(os);
                MultipartUtils.writeTextParams(params, dos);
                MultipartUtils.writeFileParams(fileparams, dos);

                MultipartUtils.writeEnd(dos);
                os.close();
                // getResponseCode completes the request; the body is read only on HTTP 200, and
                // the stored reply is set only in that case.
                int statusCode = conn.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    uploadResponse = MultipartUtils.readString(is);
                    TestLogger.verbose("上传成功:" + uploadResponse);
                } else {
                    ToastUtils2.show("头像上传失败");
                    TestLogger.error("头像上传失败:" + statusCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Sent after cleanup whatever the outcome, so the profile submission always follows an
            // upload attempt.
            uiHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and can update userBean and call submitProfile.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Stores the image value from the upload reply's obj; submitProfile then takes
                    // the PUT branch because hasNewAvatar was already cleared.
                    RespondBean respondBean = JsonUtil.fromJson(uploadResponse, RespondBean.class);
                    if (respondBean != null) {
                        userBean.setImg(respondBean.getObj());
                    }
                    submitProfile();
                    break;
            }
            return false;
        }
    });
}
