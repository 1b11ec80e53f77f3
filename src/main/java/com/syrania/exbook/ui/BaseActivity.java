/*
 * Base for the app's screens: it wraps the subclass layout in a vertical container padded for the
 * status bar, optionally wires a title bar, then calls initView, initData and initListener in that
 * order, so views exist before data loading starts. Hook methods that return defaults (title,
 * status bar color and padding, title bar) let subclasses change behaviour without overriding
 * onCreate. It also adds bottom slide transitions when activities start or finish, keeps at most
 * one progress dialog, hides the soft keyboard when a touch lands outside the focused EditText,
 * and routes xUtils HTTP results into getResponseForHttp.
 */
package com.syrania.exbook.ui;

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
import android.view.ViewGroup;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity基础样式
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to the activity itself in onCreate before any inflation, so it is null only before
     * onCreate runs.
     */
    protected Context mContext;
    /**
     * The page view from getContentId or getContentView; findViewId searches only this view.
     */
    protected View mRootView;
    /**
     * Wrapper holding mRootView, padded at the top by the status bar height; this is the view
     * passed to setContentView.
     */
    protected LinearLayout mRoot;
    private LinearLayout mLlyFail;//加载失败页面
    private LinearLayout mContentView;//主要展示页面
    private TextView mTvHintFail;//加载失败提示
    protected View mBarBackIv;//左侧按钮
    public TextView mTitleNameTv;//标题
    public TextView mBarSearchTv;//搜索按钮
    private ProgressDialog mPDialog;//全局的dialog
    /**
     * Read only once, inside initTitleBar during onCreate, so it must be set before then, for
     * example in a field initializer; setting it in initView is too late.
     */
    protected boolean isSearchIcon = false;//是否需要搜索icon
    /**
     * Checked on every ACTION_DOWN in dispatchTouchEvent, so it can be switched at any time.
     */
    public boolean isHideKeyBoard = true;//是否需要强制隐藏键盘

    public boolean isHideKeyBoard() {
        return isHideKeyBoard;
    }

    /**
     * http请求成功的状态码
     */
    protected static final int HTTP_SUCCESS = 200;
    /**
     * http请求失败的状态码
     */
    protected static final int HTTP_FAIL = 400;

    /**
     * 加载布局
     *
     * @return 布局id
     */
    public abstract int getContentId();

    /**
     * Used only when getContentId returns 0.
     */
    public abstract View getContentView();


    /**
     * 用于请求当前页面所需要的数据
     */
    protected abstract void initData();

    /**
     * 加载控件
     */
    protected abstract void initView();

    /**
     * 设置控件点击事件
     */
    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens inside initStatubar; Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //关闭手动横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // 0 means the subclass has no layout resource and builds its view in code.
        if (getContentId()==0){
            mRootView = getContentView();
        }else {
            mRootView = View.inflate(mContext, getContentId(), null);
        }
        // Content is set here, before initTitleBar, because findViewById on the activity finds
        // nothing until setContentView has run.
        initStatubar(mRootView);

        StatusBarUtils.init(this);

        //是否可以添加titleBar
        if (setIsTitleBar()) {
            // Subclasses that return true from setIsTitleBar must include title_bar_back_iv,
            // title_name_tv and title_bar_search_tv in their layout, or the lookups return null.
            initTitleBar();
        }

        ToastUtils2.onActivityCreate(this);
        //初始化控件
        initView();
        //初始化相关操作
        initData();
        //初始化监听和事件
        initListener();
    }

    protected boolean setHasTitleBar() {
        return false;
    }

    /**
     * 是否需要设置状态栏沉浸
     *
     * @return true 是 false 否
     */
    protected boolean setIsStatuBar(){
        return true;
    }

    /**
     * 页面加载失败
     */
    public void showFailStatus(String msg) {
        // Shows the failure layout with the given message and hides the main content.
        mLlyFail.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mTvHintFail.setText(msg);
    }

    /**
     * 页面内容
     */
    public void showContentStatus() {
        // Only hides the failure layout; it does not set the main content visible again.
        mLlyFail.setVisibility(View.GONE);
    }

    private void initStatubar(View rootView) {
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        //沉浸式状态栏高度
        int statusBarHeight = 0;
        // SDK_INT > 18 is KitKat and above, where the status bar can be translucent; on older
        // versions the padding stays 0.
        if (setIsStatuBar()&&Build.VERSION.SDK_INT > 18){
            statusBarHeight = getStatusBarHeight();
        }
        // The padding keeps the page from drawing under the translucent status bar: with a 72 px
        // bar the content starts 72 px down.
        mRoot.setPadding(0, statusBarHeight, 0, 0);
        setTranslucentStatus(setIsStatuBar());
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.addView(rootView, rootParam);
        setContentView(mRoot);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // overridePendingTransition must follow the start call; the new screen slides in from the
        // bottom and 0 means the old screen gets no exit animation.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter animation: the closing screen slides out downward.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * 是否需要添加titlebar
     *
     * @return true 是 false 否
     */
    protected boolean setIsTitleBar() {
        return false;
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        mBarBackIv = findViewById(R.id.title_bar_back_iv);
        mTitleNameTv = (TextView) findViewById(R.id.title_name_tv);
        mBarSearchTv = (TextView) findViewById(R.id.title_bar_search_tv);

        // Removes the search text's drawables.
        if (isSearchIcon) {
            mBarSearchTv.setCompoundDrawables(null, null, null, null);
        }

        mBarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backOnClick(v);
            }
        });

        mBarSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchOnClick(v);
            }
        });

        // A null title from setTitle becomes an empty string, so the title view is cleared rather
        // than left with text from the layout.
        String titleName = setTitle();
        if (titleName == null) {
            titleName = "";
        }
        mTitleNameTv.setText(titleName);
    }

    /**
     * 触发title search
     *
     * @param view
     */
    protected void searchOnClick(View view) {
    }

    /**
     * 触犯title 返回
     *
     * @param view
     */
    protected void backOnClick(View view) {
        finish();
    }

    /**
     * 显示titlebar的title名
     */
    protected String setTitle() {
        return null;
    }

    protected <T> T findViewId(int id) {
        // Unchecked cast: T is inferred from the caller's assignment, so a wrong type throws
        // ClassCastException there, not here.
        return (T) mRootView.findViewById(id);
    }

    public void showProgressDialog(String message) {
        // Dismissing first keeps only one dialog tracked in mPDialog, so a new call never leaves
        // the old dialog showing.
        dismissProgressDialog();
        mPDialog = new ProgressDialog(this);
        mPDialog.setMessage(message);
        mPDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // built but not shown then.
        if (!isFinishing())
            mPDialog.show();
    }

    public void dismissProgressDialog() {
        if (mPDialog == null)
            return;
        mPDialog.dismiss();
        mPDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastUtils2.onActivityResume(this);
        //umeng
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
        ToastUtils2.onActivityDestroy(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch (ACTION_DOWN) is checked, so a drag or lift does not hide the
        // keyboard again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                isHideKeyBoard) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The touch is always passed on, so hiding the keyboard never consumes the click.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     * @param v
     * @param ev
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are exclusive: with the EditText at left 100, top 300, size 200 x 50, a touch
            // at (150, 320) keeps the keyboard, while (50, 320) or exactly (100, 320) hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹求移动焦点
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void getHttpData(String str, String url, HttpRequest.HttpMethod method, String urlType) {
        // 20 * 10000 = 200000 is passed to the HttpUtils constructor, and the cache expiry is set
        // to 10 for this client only; a new client is built per call.
        HttpUtils httpUtils = new HttpUtils(20 * 10000);
        httpUtils.configCurrentHttpCacheExpiry(10);
        RequestParams requestParams = null;
        // With no url the params come from str alone; otherwise both go to
        // HttpDealUtils.buildParamsWithData, while urlType is the address the request is sent to.
        if (url == null) {
            requestParams = HttpDealUtils.buildParams(str);
        } else {
            requestParams = HttpDealUtils.buildParamsWithData(str, url);
        }
        httpUtils.send(method, urlType, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // HTTP_SUCCESS and HTTP_FAIL are this class's own codes, not the server's status;
                // subclasses tell outcomes apart by them.
                getResponseForHttp(HTTP_SUCCESS, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shared failure handling runs first, then the subclass receives HTTP_FAIL with
                // the failure message string.
                HttpDealUtils.handleFailure(e, mContext);
                getResponseForHttp(HTTP_FAIL, s);
            }
        });
    }


    /**
     * 用于接收http请求
     *
     * @param code  返回码 HTTP_SUCCESS 成功 HTTP_FAIL 失败
     * @param mData 数据
     */
    protected void getResponseForHttp(int code, String mData) {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Runs only on KitKat and above when setIsStatuBar is true, so the flag is only ever added
        // here.
        if (on&&Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
            // A nonzero value is used as a color resource id, passed to getResources().getColor in
            // initStatusBar, not as an ARGB value; 0 selects R.color.status_color.
            int secondColor = setStatusBarColor();
            if (secondColor == 0) {
                initStatusBar(R.color.status_color);
            } else {
                initStatusBar(secondColor);
            }
            // Always requests dark status bar text (mode 1); it takes effect only on MIUI V6.
            setStatusBarTextColor(1);
        }
    }

    /**
     * status是否需要状态栏,(true 不需要  false 需要)
     *
     * @return
     */
    protected boolean setStatusNotHeight() {
        return false;
    }

    /**
     * status 该页面设置状态栏颜色 (0 默认颜色)
     *
     * @return
     */
    protected int setStatusBarColor() {
        return 0;
    }

    /**
     * 获取沉浸式状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up the platform's status_bar_height dimension by name; if it is not found the
            // id is 0 and the height stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            // A subclass returning true gets 0, so initStatubar adds no top padding.
            if (setStatusNotHeight()) {
                return 0;
            }
        }
        return result;
    }

    /**
     * 初始化沉浸状态栏初始化
     *
     * @param secondColor
     */
    private void initStatusBar(int secondColor) {
        StatusBarHelper mStatusBarHelper = new StatusBarHelper(this);
        mStatusBarHelper.setStatusBarTintEnabled(true);
        mStatusBarHelper.setNavigationBarTintEnabled(true);
        // Tints both the status and navigation bars with the resolved color.
        mStatusBarHelper.setTintColor(getResources().getColor(secondColor));
    }

    /**
     * 设置状体栏染成字体颜色
     *
     * @param colorDark
     */
    private void setStatusBarTextColor(int colorDark) {
        // Only MIUI V6 takes this path; on other systems the text color is left unchanged.
        if (isMiUIV6()) {
            Window window = getWindow();
            Class clazz = window.getClass();
            // Any reflection failure, such as the MIUI classes being missing, is swallowed and
            // leaves the window as it was.
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int statusBarflag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // 0 sets only the transparent flag, 1 sets transparent plus dark mode, and any
                // other value passes 0 with the dark-mode flag as the second argument.
                if (colorDark == 0) {
                    extraFlagField.invoke(window, statusBarflag, statusBarflag);
                } else if (colorDark == 1) {
                    extraFlagField.invoke(window, statusBarflag | darkModeFlag, darkModeFlag | statusBarflag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isMiUIV6() {
        try {
            // Matches exactly "V6"; any other value, a missing property or an IOException while
            // loading gives false.
            String miuiVersionName = BuildProperties.load().getPropertyOrDefault(KEY_MIUI_VERSION_NAME, "");
            return "V6".equals(miuiVersionName);
        } catch (IOException e) {
            return false;
        }
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

}
