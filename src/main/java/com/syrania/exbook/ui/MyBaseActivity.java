/*
 * Base screen for the app's activities. onCreate applies the theme, removes the window title and
 * locks portrait, then builds the layout from getContentId, or from getContentView when that id is
 * 0, and only afterwards runs the optional title bar setup and the subclass hooks initView,
 * initData and initListener, in that order. The activity is registered with ToastUtils2 for its
 * whole lifetime, and every start and finish plays a bottom slide transition. A touch outside a
 * focused EditText hides the keyboard. xUtils requests are wrapped so their results arrive in
 * onHttpResult, and progress-dialog, empty-state and status-bar helpers are provided.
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
import android.support.v4.app.FragmentActivity;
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
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 基础activity
 * 
 */
public abstract class MyBaseActivity extends FragmentActivity {
	/**
	 * sendHttpRequest passes these codes to onHttpResult: 200 for any success and 400 for any
	 * failure, whatever status the server itself returned.
	 */
	protected static final int SUCCESS_CODE = 200;
	protected static final int FAILURE_CODE = 400;
	/**
	 * Set to this activity in onCreate before any hook runs, so subclasses can use it from
	 * initView onward.
	 */
	protected Context context;
	/**
	 * The root view handed to setContentView; findContentView searches only beneath it.
	 */
	protected View contentView;
	protected View titleBackView;
	public TextView titleNameView;
    public TextView titleSearchView;

    /**
     * Read once, in initTitleBar, so it must already be true when onCreate reaches that call, for
     * example from a subclass field initializer.
     */
    protected boolean clearSearchDrawable = false;

	/**
	 * Holds at most one dialog: showProgress replaces it and dismissProgress sets it back to null.
	 */
	private ProgressDialog progressDialog;
	private LinearLayout dataLayout;
	private TextView emptyTextView;
	private LinearLayout emptyLayout;
	/**
	 * Checked on every ACTION_DOWN in dispatchTouchEvent; set it to false to keep the keyboard
	 * open when the user taps elsewhere.
	 */
	public boolean hideKeyboardOnTouch = true;
	public boolean isHideKeyboardOnTouch() {
		return hideKeyboardOnTouch;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window the framework creates uses
		// it.
		setTheme(R.style.AppBaseTheme);
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before setContentView, which is why it comes ahead of
		// the layout step.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
        // A zero id means the subclass builds its own view in getContentView; otherwise the layout
        // id is inflated with no parent.
        if(getContentId() == 0) {
            contentView = getContentView();
        } else {
            contentView = View.inflate(context, getContentId(), null);
        }
        setContentView(contentView);

        // initTitleBar looks its views up in the window, so it can only run after setContentView,
        // and only layouts that contain the title bar ids should return true from hasTitleBar.
        if (hasTitleBar()){
			initTitleBar();
		}

        // Paired with ToastUtils2.unregister in onDestroy.
        ToastUtils2.register(this);

		// Order matters because initData and initListener usually work on views that initView has
		// just looked up.
		initView();

		initData();

		initListener();

	}

    /**
     * 是否透明状态栏: 默认不透明
     * @return
     */
    protected boolean isTransparentStatusBar(){
        return false;
    }

    /**
     * 布局是否需要状态栏的偏移:  沉浸式不用, 默认偏移
     * @return
     */
    protected boolean useStatusBarPadding(){
        // Read by setContentWithPadding, where true both pads the content by the status bar height
        // and turns the translucent status bar on.
        return true;
    }

	/**
	 * Return a layout resource id, or 0 to make onCreate use getContentView instead.
	 */
	public abstract int getContentId();

    /**
     * Called only when getContentId returns 0; its result becomes contentView.
     */
    public abstract View getContentView();


	/**
	 * Switches to the empty state: the empty layout is shown with the hint text and the data
	 * layout is removed from the layout pass (GONE).
	 */
	public void showEmpty(String hint) {
		emptyLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
		emptyTextView.setText(hint);
	}

	/**
	 * Only hides the empty layout; the data layout keeps whatever visibility showEmpty left it
	 * with.
	 */
	public void hideEmpty() {
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * Wraps the view in a vertical LinearLayout whose top padding equals the status bar height
	 * when useStatusBarPadding is true and the SDK is above 18; for example, a 72 px status bar
	 * gives 72 px of padding, so the content starts below a translucent bar.
	 */
	private void setContentWithPadding(View view) {
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(0, useStatusBarPadding() && Build.VERSION.SDK_INT > 18 ? getStatusBarHeight() : 0, 0, 0);
		setStatusBarTransparent(useStatusBarPadding());
		rootLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);
	}

	/**
	 * overridePendingTransition must follow the start or finish call directly to replace the
	 * default animation; new screens slide in from the bottom, and 0 leaves the other side
	 * unanimated.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_bottom_in, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing a screen slides it out toward the bottom, mirroring the entry animation.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, 0);
	}

    protected boolean hasTitleBar(){
        return false;
    }

    /**
     * The layout must contain all three title bar ids, because each view found here is used
     * without a null check.
     */
    private void initTitleBar(){

        titleBackView = findViewById(R.id.title_bar_back_iv);
        titleNameView = (TextView) findViewById(R.id.title_name_tv);
        titleSearchView = (TextView) findViewById(R.id.title_bar_search_tv);

        if (clearSearchDrawable) {
            titleSearchView.setCompoundDrawables(null, null, null, null);
        }

        // Back goes to onBackClick, which finishes by default, and search goes to onSearchClick,
        // which does nothing by default, so subclasses override those methods instead of setting
        // their own listeners.
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBaseActivity.this.onBackClick(v);
            }
        });
        titleSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBaseActivity.this.onSearchClick(v);
            }
        });

        // getTitleText returns null by default, so a subclass that does not override it gets an
        // empty title.
        String titleText = getTitleText();
        String text = titleText == null ? "" : titleText;
        titleNameView.setText(text);
    }

    protected void onSearchClick(View v){
        return;
    }

    protected void onBackClick(View v){
        finish();
    }

    /**
     * 标题栏,默认不显示
     * @return
     */
    protected String getTitleText(){
        return null;
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * The cast is unchecked: T is inferred from the caller's target type, so a wrong type only
     * fails with ClassCastException where the result is assigned.
     */
    protected <T> T findContentView(int id){
        return (T) contentView.findViewById(id);
    }

    /**
     * Each call dismisses any current dialog before creating a new one and storing its reference.
     * Nothing is shown once the activity is finishing.
     */
    public void showProgress(String msg) {
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		// Only outside touches are blocked; the dialog's cancelable setting is left at its
		// default.
		progressDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()){
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog exists; clearing the reference lets showProgress and onDestroy
	 * call it unconditionally.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so ToastUtils2 always receives whichever
        // activity resumed most recently.
        ToastUtils2.setCurrent(this);
        //MobclickAgent
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs onResume and onPause to be paired in every activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        dismissProgress();
        super.onDestroy();
        ToastUtils2.unregister(this);
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so each gesture triggers at most one check, and the event
        // is always passed on to super so the touch still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN && hideKeyboardOnTouch) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideSoftKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-window rectangle, with edges counting as outside. Example: an EditText at left 0, top
     * 100, 500 by 80 px; a touch at y 150 gives false and one at y 200 gives true. Any other
     * focused view gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftKeyboard(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide; HIDE_NOT_ALWAYS
        // leaves a keyboard open if the user opened it explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Each call builds its own HttpUtils. A null bodyStr sends only the token parameters,
     * otherwise the body is sent together with the token, and the outcome always ends in
     * onHttpResult.
     */
    protected void sendHttpRequest(String token, String bodyStr, HttpRequest.HttpMethod method, String url) {

        // Timeout of 200 * 1000 = 200000 ms, with cached responses expiring after 10 ms.
        HttpUtils httpUtils = new HttpUtils(200 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(10);
        httpUtils.send(method, url, bodyStr == null ? HttpDealUtils.createTokenParams(token) :
                HttpDealUtils.createBodyParams(token, bodyStr), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                onHttpResult(SUCCESS_CODE, response.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // HttpDealUtils handles the error first; onHttpResult then receives 400 together
                // with the failure message, not a response body.
                HttpDealUtils.handleFailure(e, MyBaseActivity.this.context);
                onHttpResult(FAILURE_CODE, s);
            }
        });

    }

    /**
     * Empty hook; subclasses that call sendHttpRequest override it to read SUCCESS_CODE or
     * FAILURE_CODE and the text.
     */
    protected void onHttpResult(int RESULT_CODE, String s) {

    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTransparent(boolean transparent) {
        // Acts only when transparency is requested on KitKat or later; it adds
        // FLAG_TRANSLUCENT_STATUS, tints the bar and then asks MIUI for dark status bar content.
        if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (transparent) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);

            // 状态栏状态改变后, 需要更改状态栏的颜色
            int color = getStatusBarColorId();
            // 0 means the subclass chose no color, so the theme's bar color resource is used
            // instead.
            if (color == 0) {
                applyStatusBarColor(R.color.bar_theme_back);
            } else {
                applyStatusBarColor(color);
            }

            // 小米手机: 设置状态栏 dark 模式
            setMiuiStatusBarDarkMode(1);
        }
    }

    /**
     * 是否不加状态栏的高度
     * @return
     */
    protected boolean shouldSkipStatusBarHeight(){
        return false;
    }

    /**
     * 子类返回状态栏颜色的资源id, 0 表示使用默认颜色
     * @return
     */
    protected int getStatusBarColorId(){
        return  0;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        // Reads the system dimension status_bar_height; the result is 0 below KitKat, when the
        // resource is missing, or when shouldSkipStatusBarHeight returns true.
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                height = this.getResources().getDimensionPixelSize(resourceId);
        }
        return shouldSkipStatusBarHeight()? 0: height;
    }

    /**
     * id is a color resource id that is resolved here to a color value; both the status bar and
     * the navigation bar get the same tint.
     */
    private void applyStatusBarColor(int id) {
        StatusBarHelper helper = new StatusBarHelper(this);
        helper.setStatusBarTintEnabled(true);
        helper.setNavigationBarTintEnabled(true);
        helper.setTintColor(getResources().getColor(id));
    }

    /**
     * Uses reflection on MIUI's window class, which exists only on MIUI, so on other systems, or
     * on any reflection error, the exception is swallowed and nothing changes. setExtraFlags
     * receives the new bits and then the mask of bits to touch, so mode 2 writes 0 under the
     * dark-mode mask and clears only that bit.
     */
    private void setMiuiStatusBarDarkMode(int mode) {
        if (isMiuiV6()) {
            Window window = getWindow();
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int EXTRA_FLAG_STATUS_BAR_TRANSPARENT = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
                int EXTRA_FLAG_STATUS_BAR_DARK_MODE = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags",Integer.TYPE,Integer.TYPE);
                if (mode == 0) { //仅设置透明
                    extraFlagField.invoke(window, EXTRA_FLAG_STATUS_BAR_TRANSPARENT, EXTRA_FLAG_STATUS_BAR_TRANSPARENT);
                } else if (mode == 1) {//设置透明 + dark 模式
                    darkModeFlag = EXTRA_FLAG_STATUS_BAR_TRANSPARENT | EXTRA_FLAG_STATUS_BAR_DARK_MODE;
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {//清除dark模式
                    darkModeFlag = 0;
                    extraFlagField.invoke(window, darkModeFlag, EXTRA_FLAG_STATUS_BAR_DARK_MODE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only an exact "V6" value counts; any other version name, a missing property or a read
     * failure gives false.
     */
    private boolean isMiuiV6() {
        try {
            BuildProperties prop = BuildProperties.load();
            String versionName = prop.getPropertyOrDefault(MIUI_VERSION_PROPERTY, "");
            if ("V6".equals(versionName)) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * System property key read by isMiuiV6 through BuildProperties.
     */
    private static final String MIUI_VERSION_PROPERTY = "ro.miui.ui.version.name";
}
