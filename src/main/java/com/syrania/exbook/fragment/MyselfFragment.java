/*
 * Shows the signed-in user's profile page: a pull-to-zoom scroll view with a zoomable background
 * image, a header of user details, and rows for borrowing, settings, about and sign-out. The
 * stored user is read from the local database in onStart, and again after the profile screen
 * returns RESULT_OK. Pulling the header at least 60 dp fetches the user over HTTP, saves it and
 * redraws it. updateUserInfo is the one method that fills the header, and it keeps the user field
 * in step with what is shown. Sign-out asks for confirmation, tears down the server session, local
 * token, push and chat state, and onRequestResult then goes to the login screen on either result
 * code. The fragment registers with the default EventBus in getLayoutId and unregisters in
 * onDestroy.
 */
package com.syrania.exbook.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.chat.EMChatManager;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.MsgTypeEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserInfoBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.AboutActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.LookImageActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.ui.setting.LibCardActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.ui.setting.ProfileActivity;
import com.syrania.exbook.ui.setting.SettingActivity;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import de.greenrobot.event.EventBus;

/**
 * Besides handling view clicks, the class also receives alert-list item clicks, where only
 * position 0 does anything.
 */
public class MyselfFragment extends BaseFragment implements View.OnClickListener, com.bigkoo.alertview.OnDismissListener, com.bigkoo.alertview.OnItemClickListener {


    private PullToZoomScrollViewEx scrollView;      //下拉回弹控件

    private LinearLayout settingLayout, borrowLayout, aboutLayout, logoutLayout;

    private RoundImageView headImage;

    private RelativeLayout userInfoLayout;
    private TextView titleText;
    private ImageView refreshIcon, menuButton, zoomImage;
    private TextView nickText, studentCheckText, schoolInfoText, exCodeText;
    /**
     * Request code for the profile screen; onActivityResult reloads the user only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_PROFILE = 120;

    /**
     * The user last drawn by updateUserInfo or loaded from the database. It stays null until a
     * stored user is found, and while it is null openBorrowPage does nothing.
     */
    private UserBean user;
    private EventBus eventBus;
    /**
     * Written on every onPullZooming call and read once in onPullZoomEnd to decide whether the
     * finished pull starts a refresh.
     */
    boolean refreshTriggered = false;
    private AutnStatusView statusView;


    @Override
    protected void initViews() {
        scrollView = (PullToZoomScrollViewEx) findView(R.id.scroll_view);

        menuButton = (ImageView) findView(R.id.iv_menu);
        menuButton.setImageResource(R.drawable.gerenzhuyeshezhi);
        LinearLayout topLayout = (LinearLayout) findView(R.id.lly_bar);
        topLayout.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        titleText = (TextView) findView(R.id.tv_tran_title);
        refreshIcon = (ImageView) findView(R.id.iv_refresh);
        titleText.setText("个人主页");

        // The header, zoom and content views are inflated without a parent and handed to the
        // scroll view, so their children are looked up through these views rather than through
        // findView.
        View headView = LayoutInflater.from(activity).inflate(R.layout.myself_head_layout, null, false);
        zoomImage = (ImageView) LayoutInflater.from(activity).inflate(R.layout.myself_zoom_layout, null, false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.myself_content_lly, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomImage);
        scrollView.setScrollContentView(contentView);
        // Runs after setHeaderView so the header set just above gets the computed size.
        applyHeaderHeight();

        scrollView.setOverScrollMode(PullToZoomScrollViewEx.OVER_SCROLL_NEVER);
        scrollView.setParallax(false);

        logoutLayout = (LinearLayout) contentView.findViewById(R.id.myself_loginout_lly);
        borrowLayout = (LinearLayout) contentView.findViewById(R.id.myself_borrow_lly);
        settingLayout = (LinearLayout) contentView.findViewById(R.id.myself_setting_lly);
        aboutLayout = (LinearLayout) contentView.findViewById(R.id.myself_about_lly);

        headImage = (RoundImageView) headView.findViewById(R.id.user_head_riv);
        nickText = (TextView) headView.findViewById(R.id.user_nick_tv);
        studentCheckText = (TextView) headView.findViewById(R.id.check_student_tv);
        schoolInfoText = (TextView) headView.findViewById(R.id.tv_school_info);
        statusView = (AutnStatusView) headView.findViewById(R.id.asv_status);
        userInfoLayout = (RelativeLayout) headView.findViewById(R.id.rly_user_info);
        exCodeText = (TextView) headView.findViewById(R.id.tv_ex_code);

    }

    /**
     * Sizes the header to the full screen width and seven thirteenths of the screen height; on a
     * 1920-pixel-high screen that is (int)(1920 / 13.0 * 7.0) = (int)1033.85 = 1033 pixels.
     */
    private void applyHeaderHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenHeight / 13.0F * 7.0F));
        scrollView.setHeaderLayoutParams(params);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the stored user on every start, so data saved by other screens appears on
        // return; if nothing is stored, the header keeps whatever it showed before.
        user = DbHelper.getLastUser(activity);
        if (null != user) {
            updateUserInfo(user);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        logoutLayout.setOnClickListener(this);
        borrowLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        studentCheckText.setOnClickListener(this);
        headImage.setOnClickListener(this);

        // The pull distance is taken as -scrollValue and compared with 60 dp. If dp2px(60) is 180
        // and scrollValue is -200, then 180 > 200 is false, so the title switches to
        // release-to-refresh and the flag is set; at -100 it stays pull-to-refresh with the flag
        // false.
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int scrollValue) {
                if (ToastUtils2.dp2px(60) > -scrollValue) {
                    titleText.setText("下拉刷新");
                    refreshTriggered = false;
                } else {
                    titleText.setText("释放刷新");
                    refreshTriggered = true;
                }
            }

            @Override
            public void onPullZoomEnd() {
                titleText.setText("个人主页");
                if (refreshTriggered) {
                    MyselfFragment.this.startRefreshAnimation();
                    MyselfFragment.this.fetchUserInfo();
                }
            }
        });
    }

    /**
     * Swaps the menu button for the refresh icon and spins it at constant speed with a linear
     * interpolator. Both fetchUserInfo callbacks undo this swap, so the spinner stops whether the
     * request succeeds or fails.
     */
    private void startRefreshAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anima);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        menuButton.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.startAnimation(operatingAnim);
    }

    private void fetchUserInfo() {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps the repeated GET from being answered out of the HTTP cache, so
        // each pull reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = HttpDealUtils.createParams(HttpDealUtils.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://app.service.example/stp/user", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String string = responseInfo.result;
                TestLogger.verbose("获取用户信息成功:" + string);
                refreshIcon.clearAnimation();
                refreshIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                // Status 0 in the parsed body means success. A body that fails to parse, or any
                // other status, shows the same connection-failed toast as a network failure.
                UserInfoBean userInfoBean = JsonUtil.fromJson(string, UserInfoBean.class);
                if (null == userInfoBean) {
                    ToastUtils2.showToast("服务器连接失败,请重试");
                } else if (userInfoBean.getStatus() == 0) {
                    UserBean bean = userInfoBean.getObj();
                    // The user is saved before being drawn, so the next onStart reloads the same
                    // fresh data.
                    DbHelper.saveUser(activity, bean);
                    updateUserInfo(bean);
                } else {
                    ToastUtils2.showToast("服务器连接失败,请重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils2.showToast("服务器连接失败,请重试");
                TestLogger.verbose("获取用户信息失败:" + msg);
                refreshIcon.clearAnimation();
                refreshIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // register(this) runs only while isRegistered(this) is false, so repeated getLayoutId calls
        // on one instance do not repeat it. onDestroy calls unregister(this).
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        return R.layout.fragment_myself;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_menu: //跳转到个人资料页
                openProfile();
                break;
            case R.id.myself_borrow_lly: //跳转到我的借阅
                openBorrowPage();
                break;

            case R.id.myself_setting_lly:
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.myself_about_lly:
                intent = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.myself_loginout_lly:
                confirmExit();
                break;
            case R.id.user_head_riv:
                // Falls back to the stored user if none has been drawn yet. The viewer gets the
                // image URL, or the literal string "not" when there is no user or the URL is null.
                intent = new Intent(activity, LookImageActivity.class);
                if (null == user) {
                    user = DbHelper.getLastUser(activity);
                }
                String url = null == user ? null : user.getImg();
                if (null == url) {
                    intent.putExtra("image_url", "not");
                } else {
                    intent.putExtra("image_url", url);
                }

                activity.startActivity(intent);
                break;
            case R.id.check_student_tv:
                // The verification text doubles as a toggle. When it reads the remove-verification
                // label, confirming the dialog calls cancelStudentAuth; any other text starts the
                // same borrow flow as the borrow row.
                if ("解除认证".equals(studentCheckText.getText())) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setTitle(R.string.prompt);
                    builder.setMessage("借除认证后将不能再向好友发起借阅,已借书籍请根据图书馆管理条例按时归还");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cancelStudentAuth();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();

                } else {
                    openBorrowPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the next screen from the user status. Status 1 opens the library card screen.
     * Otherwise, a stored user without a mobile number is asked to bind a phone first (the intent
     * carries type 1), and one with a number goes to library certification.
     */
    private void openBorrowPage() {
        if (null == user) {
            return;
        }
        if (user.getStatus() == 1) {
            startActivity(new Intent(activity, LibCardActivity.class)); //已认证
        } else {
            // The mobile check reads the stored user from the database, not the user field.
            if (null == DbHelper.getLastUser(activity).getMobile()) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle(R.string.prompt);
                builder.setMessage("您还未绑定手机号,是否先去绑定手机");
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        intent.putExtra("type", 1);
                        activity.startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();

            } else {
                Intent intent = new Intent();
                intent.setClass(activity, LibraryCertifiActivity.class); //绑定证件号
                startActivity(intent);
            }
        }
    }

    private void cancelStudentAuth() {
        // Both callbacks dismiss this progress dialog, so it closes on success, server error and
        // network error alike.
        final LoadingDialog loadingDialog = UiHelper.showProgressDialog(activity);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = HttpDealUtils.createParams(HttpDealUtils.getToken());
        httpUtils.send(HttpRequest.HttpMethod.DELETE, "https://app.service.example/stp/user/auth_student", params, new JsonCallback<RespondBean>(RespondBean.class) {
            @Override
            protected void onResponse(RespondBean respondBean) {
                loadingDialog.dismiss();
                // On status 0 it posts MyEvent(205) on the default EventBus for other subscribers
                // and relabels the text to the bind-card label; any other status shows the
                // server's own message.
                if (respondBean.getStatus() == 0) {
                    EventBus.getDefault().post(new MyEvent(205));
                    ToastUtils2.showToast("解除认证成功");
                    studentCheckText.setText("绑定借阅证");
                } else {
                    ToastUtils2.showToast(respondBean.getMsg());
                }
            }

            @Override
            protected void onError(String s) {
                ToastUtils2.showToast("网络开小差了,取消认证失败");
                loadingDialog.dismiss();
            }
        });
    }

    private void placeholder() {
    }

    /**
     * 打开用户资料页
     */
    private void openProfile() {
        // Passes the current user as a Serializable extra, which may be null, and waits for a
        // result under REQUEST_PROFILE.
        Intent intent = new Intent(activity, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PROFILE);
    }

    /**
     * 注销时请求服务器注销Session并将本地保存的token删除
     */
    private void logout() {
        // Signs out in this order: show progress, ask the server to delete the session, remove the
        // local token, switch off both push receivers, log out of chat, then drop the third-party
        // account tied to the stored login method. goToLogin later dismisses the progress dialog
        // shown here.
        ShareSDK.initSDK(activity);
        ((ContentActivity) activity).showProgressDialog("正在注销...");
        sendRequest(HttpDealUtils.getToken(), null, HttpRequest.HttpMethod.DELETE,
                "https://app.service.example/stp/session");
        SharedPrefs.remove(activity, "token");
        com.xiaomi.mipush.sdk.MiPushClient.unregisterPush(activity);
        com.huawei.android.pushagent.PushManager.enableReceiveNormalMsg(activity, false);
        com.huawei.android.pushagent.PushManager.enableReceiveNotifyMsg(activity, false);
        EMChatManager.getInstance().logout();
        // login_method defaults to 0 when absent. Only 2, 3 and 4 map to the QQ, WeChat and Sina
        // Weibo platforms; any other value leaves plat null, so no third-party account is removed.
        int loginmethod = (Integer) SharedPrefs.getValue(activity, "login_method", 0);
        Platform plat = null;
        switch (loginmethod) {
            case 2: //QQ登录
                plat = ShareSDK.getPlatform(activity, QQ.NAME);
                break;
            case 3://微信登录
                plat = ShareSDK.getPlatform(activity, Wechat.NAME);
                break;
            case 4://新浪微博登录
                plat = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                break;
        }

        // removeAccount runs only for a non-null platform whose isValid returns true.
        if (null != plat && plat.isValid()) plat.removeAccount();


    }

    private void confirmExit() {
        // Only the positive button logs out; cancel just closes the dialog.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.exit_app);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }


    @Override
    protected void onRequestResult(int resultCode, String result) {
        // Both branches end in goToLogin, so the user is signed out locally even when the server
        // call fails. Only the toast differs, and 200 is the sole code treated as success.
        if (resultCode == 200) {
            ToastUtils2.showToast("注销成功");
            TestLogger.debug(result);
            goToLogin();
        } else {
            ToastUtils2.showToast("网络开小差了,注销失败...");
            goToLogin();
        }
    }

    public void updateUserInfo(UserBean bean) {
        // statusView is only set in initViews, so calls made before the views exist return here
        // without touching the user field.
        if (null == statusView) {
            return;
        }
        // 入口(我的借阅等)按当前显示的用户判断
        user = bean;
        final String nickname = bean.getNickname();
        String uname = bean.getUname();
        // A missing school, college or class shows as the not-set label, joined by " | "; school A
        // with no college and class B gives "A | 未设置 | B".
        String school = bean.getSchool() == null ? "未设置" : bean.getSchool();
        String college = bean.getCollege() == null ? "未设置" : bean.getCollege();
        String classes = bean.getClasses() == null ? "未设置" : bean.getClasses();
        int status = bean.getStatus();
        bean.getSex();
        statusView.setStatus(bean.getStatus());
        schoolInfoText.setText(school + " | " + college + " | " + classes);
        // The shown code is the user id plus 100000, so id 42 displays as 100042.
        exCodeText.setText("传书号:" + (bean.getId() + 100000));

        // Each image is reloaded only when its URL differs from the one kept in the view's tag, so
        // redrawing the same user does not refetch it. The + "" turns a null URL into the string
        // "null".
        String imgUrl = bean.getImg() + "";
        if (!imgUrl.equals((String) headImage.getTag())) {
            HttpDealUtils.loadHeadImage(headImage, imgUrl);
        }
        if (!(bean.getBackground() + "").equals(zoomImage.getTag())) {

            CircleImageUtils.getBitmapUtils().configDefaultLoadFailedImage(R.drawable.user_bg).display(zoomImage, bean.getBackground());
        }
        zoomImage.setTag(bean.getBackground());

        headImage.setTag(imgUrl);
        nickText.setText(null == nickname ? bean.getUname() : nickname);
        // A verified user (status 1) has the verification text hidden and a 160 dp info block; any
        // other status shows the text and gets 180 dp. Both cases anchor the block to the bottom
        // of its frame.
        if (status == 1) {
            studentCheckText.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ToastUtils2.dp2px(160));
            params.gravity = Gravity.BOTTOM;
            userInfoLayout.setLayoutParams(params);
        } else {
            studentCheckText.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ToastUtils2.dp2px(180));
            params.gravity = Gravity.BOTTOM;
            userInfoLayout.setLayoutParams(params);
        }


    }

    /**
     * 跳转到登录页
     */
    private void goToLogin() {
        // Removes the token, closes the progress dialog, opens login with a bottom slide-in, and
        // finishes the host activity so Back does not return to this page.
        SharedPrefs.remove(activity, "token");
        activity.dismissProgressDialog();
        startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.alpha_unchanged);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user is reloaded from the local database; nothing is read from the result intent.
        if (requestCode == REQUEST_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                user = DbHelper.getLastUser(activity); //用户信息更改之后重新更新界面
                if (null != user) {
                    updateUserInfo(user);
                }
            }
        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 logs out at once, without the confirmation dialog that the sign-out row
        // shows; other positions do nothing.
        if (position == 0) {
            logout();
        }
    }

    /**
     * EventBus delivers MsgTypeEvent here on the main thread. msgType 2 maps to true and -2 to
     * false; any other value is ignored.
     */
    public void onEventMainThread(MsgTypeEvent event) {
        if (event.msgType == 2) {
            onMsgTypeChanged(true);
        } else if (event.msgType == -2) {
            onMsgTypeChanged(false);
        }
    }

    private void onMsgTypeChanged(boolean hasNewMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in getLayoutId.
        eventBus.unregister(this);
    }

}
