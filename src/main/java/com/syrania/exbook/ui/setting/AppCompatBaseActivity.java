/*
 * Abstract activity base that builds each subclass screen in one fixed way. onCreate applies the
 * theme, removes the title and locks portrait. It then gets the content view from a layout id or
 * from createContentView and wraps it in a vertical LinearLayout padded by the status bar height.
 * Next it wires the optional title bar and calls initView, initData and initListener in that
 * order. Around that it adds bottom-slide transitions for starting and finishing screens, one
 * tracked progress dialog, keyboard hiding when a press lands outside the focused EditText, and an
 * HTTP helper that reports back through onRequestResult.
 */
package com.syrania.exbook.ui.setting;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.notify.StatusBarHelper;
import com.syrania.exbook.utils.BuildProperties;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.StatusBarUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class AppCompatBaseActivity extends AppCompatActivity {
    /**
     * Result codes passed to onRequestResult: CODE_SUCCESS comes with the response body,
     * CODE_FAILURE with the failure message.
     */
    protected static final int CODE_SUCCESS = 200;
    protected static final int CODE_FAILURE = 400;
    /**
     * System property read by isMiuiV6; only its exact value "V6" lets setMiuiStatusBarDarkMode go
     * on to reflection.
     */
    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";

    /**
     * Root of the subclass layout, whether inflated or built in code; findView searches only
     * inside it.
     */
    protected View contentView;
    private LinearLayout contentLayout;
    private TextView errorText;
    private LinearLayout errorLayout;
    protected Context context;
    private ProgressDialog progressDialog;

    public TextView titleNameView;
    public TextView searchView;
    protected LinearLayout rootLayout;
    protected View backButton;
    /**
     * Read once, by initTitleBar during onCreate, so a subclass must set it in a field initializer
     * or before calling super.onCreate for the search view's drawables to be stripped.
     */
    protected boolean clearSearchDrawables = false;
    /**
     * When true, dispatchTouchEvent hides the soft keyboard on a press outside the focused
     * EditText.
     */
    public boolean keyboardHideEnabled = true;

    public boolean isKeyboardHideEnabled() {
        return keyboardHideEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the window is first
        // created.
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set; setupContentView calls
        // setContentView further down, so this line cannot move below it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        // A layout id of 0 means the subclass builds its view in code through createContentView;
        // otherwise the layout is inflated with no parent.
        if (getContentLayoutId() == 0) {
            contentView = createContentView();
        } else {
            contentView = View.inflate(context, getContentLayoutId(), null);
        }
        setupContentView(contentView);
        StatusBarUtils.init(this);
        // initTitleBar looks up the bar views on the activity, so the subclass layout must contain
        // the title bar ids whenever isTitleBarEnabled returns true.
        if (isTitleBarEnabled()) {
            initTitleBar();
        }
        ToastUtils2.onCreate(this);
        // The subclass hooks run last, after the content view and title bar exist, so they can use
        // findView, titleNameView and searchView.
        initView();
        initData();
        initListener();
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isTranslucentStatusBarEnabled() {
        return true;
    }

    public void showErrorMessage(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorText.setText(message);
    }

    public void hideErrorView() {
        errorLayout.setVisibility(View.GONE);
    }

    private void setupContentView(View contentView) {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);


        int statusBarPadding = 0;
        // SDK_INT > 18 is the same cut-off as the >= 19 checks elsewhere. Example: a 72 px status
        // bar gives 72 px of top padding, or 0 if shouldSkipStatusBarPadding returns true.
        if (isTranslucentStatusBarEnabled() && Build.VERSION.SDK_INT > 18)
            statusBarPadding = getStatusBarHeight();

        rootLayout.setPadding(0, statusBarPadding, 0, 0);

        applyStatusBarTranslucent(isTranslucentStatusBarEnabled());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(contentView, params);
        setContentView(rootLayout);
    }

    public abstract int getContentLayoutId();

    public abstract View createContentView();

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // overridePendingTransition must follow the start call to affect that transition; the new
        // screen slides in with push_bottom_in and the current one gets no animation.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing screen leaves with push_bottom_out while the
        // screen beneath gets no animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    // 从下到上
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Clicks on backButton and searchView are routed to onBackClick and onSearchClick, which
     * subclasses override.
     */
    private void initTitleBar() {
        backButton = this.findViewById(R.id.title_bar_back_iv);
        titleNameView = this.findViewById(R.id.title_name_tv);
        searchView = this.findViewById(R.id.title_bar_search_tv);

        if (clearSearchDrawables)
            searchView.setCompoundDrawables(null, null, null, null);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick(v);
            }
        });

        String titleText = getTitleText();

        // A null title becomes an empty string, so the title view is cleared rather than keeping
        // its layout text.
        if (titleText == null) titleText = "";

        titleNameView.setText(titleText);
    }

    protected void onSearchClick(View v) {
    }

    protected void onBackClick(View v) {
        this.finish();
    }

    protected String getTitleText() {
        return null;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return (T) this.contentView.findViewById(id);
    }

    /**
     * 显示进度对话框
     *
     * @param message 要显示的消息内容
     */
    public void showProgressDialog(String message) {
        // Each call dismisses any earlier dialog, then creates a new one and replaces the stored
        // reference. dismissProgressDialog only reaches the latest one.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);

        // Activity 正在结束则不显示对话框
        if (!this.isFinishing()) {
            progressDialog.show();
        }

    }

    /**
     * 取消进度对话框
     */
    public void dismissProgressDialog() {
        // Does nothing when no dialog is stored; clearing the field keeps repeated dismiss calls
        // harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastUtils2.onResume(this);
        // MobclickAgent.onResume here and onPause below form a pair, so a subclass that overrides
        // either lifecycle method has to call super to keep them balanced.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils2.onDestroy(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag or lift never hides the keyboard; the event
        // always goes on to super, so the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && keyboardHideEnabled) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // shouldHideKeyboard returns false for a null or non-EditText focus, so v is non-null
            // whenever this branch runs.
            if (shouldHideKeyboard(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     焦点View
     * @param event 点击事件
     * @return 是否隐藏键盘
     */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // True when the touch lies outside the view's rectangle, with the edges counting as
            // outside. Example: an EditText at left 100, top 200, 300 wide and 50 high spans x
            // 100..400 and y 200..250; a press at (150, 225) returns false and keeps the keyboard,
            // one at (150, 300) returns true.
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }

        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token, as for a view not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * params参数传null  直接用xutils默认的设置参数 不为空 则拼接成JSONString
     */
    protected void sendRequest(String token, String params, HttpRequest.HttpMethod method, String httpUrl) {
        // Each call makes a fresh HttpUtils with a connection timeout of 200 * 1000 ms, which is
        // 200 seconds.
        HttpUtils httpUtils = new HttpUtils(200 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(10);
        // A null params sends only the token through buildParams; otherwise params is taken as a
        // JSON string and sent with the token through buildJsonParams.
        httpUtils.send(method, httpUrl,
                params == null ? HttpDealUtils.buildParams(token) : HttpDealUtils.buildJsonParams(token, params),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 成功拿到数据后的操作
                        onRequestResult(CODE_SUCCESS, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // 请求失败后的操作
                        HttpDealUtils.handleError(e, context);
                        // handleError gets the exception first, then the subclass receives
                        // CODE_FAILURE with the library's message string.
                        onRequestResult(CODE_FAILURE, s);
                    }
                });
    }

    /**
     * Empty by default; subclasses override it to receive the outcome of sendRequest.
     */
    protected void onRequestResult(int code, String result) {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyStatusBarTranslucent(boolean flag) {
        // Returns early when the flag is false or the API is below 19, where
        // FLAG_TRANSLUCENT_STATUS does not exist.
        if (!flag || Build.VERSION.SDK_INT < 19) return;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (flag) params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        else params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(params);

        // A result of 0 means the subclass chose no color, so the tint falls back to
        // R.color.bar_theme_back.
        int colorId = getStatusBarColorRes();

        if (colorId == 0) {
            applyStatusBarColor(R.color.bar_theme_back);
        } else {
            applyStatusBarColor(colorId);
        }
        // miui v6 状态栏深色字体
        setMiuiStatusBarDarkMode(1);
    }

    /**
     * 是否应跳过状态栏填充
     */
    protected boolean shouldSkipStatusBarPadding() {
        // Returning true makes getStatusBarHeight report 0, so setupContentView adds no top
        // padding while the status bar stays translucent.
        return false;
    }

    /**
     * 获取状态栏颜色资源ID
     */
    protected int getStatusBarColorRes() {
        // A color resource id, not a color value; 0 selects the default tint.
        return 0;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            // Looks up the platform dimension by name at run time; an id of 0 means it was not
            // found and the height stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusHeight = getResources().getDimensionPixelSize(resourceId);
            }

            //状态栏预留 ，去掉
            if (shouldSkipStatusBarPadding()) {
                statusHeight = 0;
            }
        }
        return statusHeight;
    }

    /**
     * 设置顶部状态栏的颜色
     */
    private void applyStatusBarColor(int barColor) {
        // A new StatusBarHelper is made on each call, and both status and navigation bar tinting
        // get the same resolved color.
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setNavigationBarTintEnabled(true);
        statusBarHelper.setTintColor(getResources().getColor(barColor));
    }

    /**
     * 设置miui的状态栏字体颜色
     *
     * @param type 0 透明状态栏; 1 透明状态栏并设为深色字体; 其他 取消深色字体
     */
    private void setMiuiStatusBarDarkMode(int type) {
        if (!isMiuiV6()) {
            return;
        }
        Window window = getWindow();
        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;

            @SuppressWarnings("rawtypes")
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
            // The fields are static, so the object passed to getInt is ignored.
            int extraFlagStatusBar = field.getInt(layoutParams);
            field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask. Type 0 sets only the transparent flag, type
            // 1 sets the transparent and dark flags together, and any other type clears the dark
            // flag by passing value 0 under the dark mask.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (type == 0) {
                extraFlagField.invoke(window, extraFlagStatusBar, extraFlagStatusBar);
            } else if (type == 1) {
                extraFlagField.invoke(window, extraFlagStatusBar | darkModeFlag, extraFlagStatusBar | darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception ignored) {

        }
    }

    private boolean isMiuiV6() {
        boolean isV6 = false;
        try {
            // Exact match only: "V6" passes, while "V7" or the empty default does not; an
            // IOException while loading the properties also leaves the result false.
            if ("V6".equals(BuildProperties.load().getPropertyOrDefault(MIUI_VERSION_PROP, ""))) {
                isV6 = true;
            }
        } catch (IOException ignored) {
        }
        return isV6;
    }


}
