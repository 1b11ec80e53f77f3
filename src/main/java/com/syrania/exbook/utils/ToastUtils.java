/*
 * Holds app-wide static helpers: one shared styled toast, dp conversion, soft keyboard control,
 * main-thread posting, and a registry of live activities with the subset of open chat pages. init
 * must run before any helper that reads appContext, such as showToast, dp2px or notifyNewMessage.
 * The registry lists are guarded by the class monitor, which every synchronized static method and
 * the block in finishAll share.
 */
package com.syrania.exbook.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.syrania.exbook.R;
import com.syrania.exbook.notify.MessageNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局工具: 提示, 尺寸换算, 软键盘, 主线程, Activity 栈. MyApp 启动时 init.
 */
public class ToastUtils {

	public static Application application;
	public static Context context;
	public static Context appContext;
	/**
	 * Set by init from the app's display metrics in pixels at that moment.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Always bound to the main looper, whichever thread loads the class.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 已创建未销毁的 Activity, 按创建顺序 */
	private static final List<Activity> activities = new ArrayList<>();
	/** 打开中的聊天页, 它们自己分发收到的消息 */
	private static final List<Activity> chatActivities = new ArrayList<>();
	/**
	 * Holds the screen last passed to setCurrent. It is cleared when that screen unregisters or
	 * when finishAll runs.
	 */
	private static Activity currentActivity;


	/**
	 * One shared toast. Calls reuse it while it exists, so its gravity comes from the call that
	 * created it; each call gives it the view with its own text.
	 */
	private static Toast toast;
	/**
	 * Unlike mainHandler, this handler takes the looper of the thread that first initializes the
	 * class, so the cancel timer runs on that thread.
	 */
	private static Handler handler = new Handler();
	private static Runnable cancelToast = new Runnable() {
		public void run() {
			// Dropping the reference makes the next show create a new toast, and creation is the
			// only time its gravity is set.
			toast.cancel();
			toast = null;
		}
	};

	public static void show(Context context, CharSequence msg) {
		LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
		View view = localLayoutInflater.inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(msg);
		// Removing the pending cancel first makes each call restart the 1.5 s timer. Rapid calls
		// therefore keep one toast up until 1.5 s after the last call.
		handler.removeCallbacks(cancelToast);
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 150);
		}
		toast.setView(view);
		handler.postDelayed(cancelToast, 1500);
		toast.show();
	}
	
	/**
	 * Works like the other show, except that the timer is 2 s and the gravity applies only if no
	 * toast exists yet.
	 */
	public static void show(Context context, String msg,int gravity) {
		LayoutInflater localLayoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
		View view = localLayoutInflater.inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(msg);
		handler.removeCallbacks(cancelToast);
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(gravity, 0, 150);
		}
		toast.setView(view);
		handler.postDelayed(cancelToast, 2000);
		toast.show();
	}

	public static void init(Application app) {
		application = app;
		context = app.getApplicationContext();
		appContext = context;
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** 应用样式的短提示, 可在任意线程调用 */
	public static void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				show(appContext, msg);
			}
		});
	}

	public static void show(String msg) {
		showToast(msg);
	}

	public static void showShort(String msg) {
		showToast(msg);
	}

	public static int dp2px(int dp) {
		// Adds 0.5 to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * appContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(int dp) {
		return dp2px(dp);
	}

	public static int getStatusBarHeight() {
		int id = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform has no such dimension resource.
		return id > 0 ? appContext.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 4.4 起各页面使用透明状态栏 */
	public static boolean isStatusBarTranslucent() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}

	public static boolean isTranslucentStatus() {
		return isStatusBarTranslucent();
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure, not only a missing package, yields 0.
			return 0;
		}
	}

	// ---------------- 软键盘 ----------------
	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 收起 Activity 当前焦点的软键盘 */
	public static void hideKeyboard(Context ctx) {
		// A non-Activity context does nothing. When no view has focus, the decor view's window
		// token is used.
		if (ctx instanceof Activity) {
			View focus = ((Activity) ctx).getCurrentFocus();
			hideKeyboard(focus != null ? focus : ((Activity) ctx).getWindow().getDecorView());
		}
	}

	public static void hideSoftInput(View view) {
		hideKeyboard(view);
	}

	public static void showKeyboard(final View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// 布局完成后再弹出
		view.post(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void showSoftInput(View view) {
		showKeyboard(view);
	}

	// ---------------- 主线程 ----------------
	public static Handler getHandler() {
		return mainHandler;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static void post(Runnable r) {
		mainHandler.post(r);
	}

	public static void postRunnable(Runnable r) {
		mainHandler.post(r);
	}

	/** 已在主线程则直接执行, 否则投递到主线程 */
	public static void runOnUiThread(Runnable r) {
		// On the main thread, r runs synchronously before this returns; on any other thread it
		// runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	public static void runOnMainThread(Runnable r) {
		runOnUiThread(r);
	}

	// ---------------- Activity 栈 ----------------
	public static synchronized void register(Activity activity) {
		// Duplicates are ignored, so repeated create callbacks keep a single entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void onActivityCreate(Activity activity) {
		register(activity);
	}

	public static void onCreate(Activity activity) {
		register(activity);
	}

	/** 聊天页: 入栈, 并在打开期间由它自己分发消息 */
	public static synchronized void registerActivity(Activity activity) {
		// register also locks the class monitor, so this nested call re-enters the same lock.
		register(activity);
		if (!chatActivities.contains(activity)) {
			chatActivities.add(activity);
		}
	}

	public static synchronized void setCurrent(Activity activity) {
		currentActivity = activity;
	}

	public static void setCurrentActivity(Activity activity) {
		setCurrent(activity);
	}

	public static void onActivityResume(Activity activity) {
		setCurrent(activity);
	}

	public static void onResume(Activity activity) {
		setCurrent(activity);
	}

	public static synchronized void unregister(Activity activity) {
		// Removes the activity from both lists, so a chat page stops suspending dispatch as soon
		// as it unregisters.
		activities.remove(activity);
		chatActivities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public static void onActivityDestroy(Activity activity) {
		unregister(activity);
	}

	public static void onDestroy(Activity activity) {
		unregister(activity);
	}

	public static void onActivityFinish(Activity activity) {
		unregister(activity);
	}

	/** 栈的副本, 遍历时可 finish */
	public static synchronized List<Activity> getActivities() {
		return new ArrayList<>(activities);
	}

	/** 关闭所有页面 */
	public static void finishAll() {
		// Iterates over a copy, outside the lock, so finish callbacks that call unregister cannot
		// disturb the loop. The lists are then cleared under the class monitor.
		for (Activity activity : getActivities()) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		synchronized (ToastUtils.class) {
			activities.clear();
			chatActivities.clear();
			currentActivity = null;
		}
	}

	public static void clearAll() {
		finishAll();
	}

	public static void cancel() {
		finishAll();
	}

	public static void dismiss() {
		finishAll();
	}

	/** 有聊天页打开时, 全局监听不再分发消息 */
	public static synchronized boolean isMessageDispatchSuspended() {
		// Walks backwards so that removing finishing pages does not skip entries. Returns true
		// while any chat page is still open and not finishing.
		for (int i = chatActivities.size() - 1; i >= 0; i--) {
			if (chatActivities.get(i).isFinishing()) {
				chatActivities.remove(i);
			}
		}
		return !chatActivities.isEmpty();
	}

	/** 聊天页收到新消息: 按消息设置("msg_config" 为 0)响提示音 */
	public static void notifyNewMessage() {
		// An unset value defaults to 0, so the ringtone plays unless the setting holds another
		// number.
		if ((Integer) SharedPrefs.getValue(appContext, "msg_config", 0) == 0) {
			MessageNotifier.getInstance().playRingtone(null);
		}
	}

	public static synchronized String getDebugInfo() {
		return "activities=" + activities.size() + ", chats=" + chatActivities.size() + ", current="
				+ (currentActivity == null ? null : currentActivity.getClass().getSimpleName());
	}
}
