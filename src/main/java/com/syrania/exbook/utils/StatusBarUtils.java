/*
 * Configures the status bar according to API level. init only turns an already translucent status
 * bar into a fully transparent one on 21 and above. initStatusBar lets content draw under a
 * transparent bar on 21+ or a translucent bar on 19-20. setStatusBar tints the bar with
 * R.color.status_color and keeps content below it, using StatusBarHelper's tint view on 19-20. On
 * levels below 19 every method leaves the window unchanged.
 */
package com.syrania.exbook.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syrania.exbook.R;
import com.syrania.exbook.notify.StatusBarHelper;

/**
 * 状态栏设置. 状态栏高度见 ToastUtils.getStatusBarHeight().
 */
public class StatusBarUtils {

    /**
     * 基类页面调用: 它们已设透明状态栏并着色, 5.0 起把系统的半透明遮罩换成全透明, 布局不变.
     */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // Windows without the translucent flag, and anything below 21, are left untouched.
        if (Build.VERSION.SDK_INT >= 21
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            makeTransparent(window);
        }
    }

    /**
     * 内容铺到状态栏下面(页面自己按状态栏高度留白), 状态栏透明.
     */
    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            makeTransparent(window);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On 19-20 the bar cannot be given a color directly, so the translucent flag is the
            // only option here.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * setContentView 之后调用: 状态栏染成主题色, 内容留在状态栏下方.
     */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(R.color.status_color);
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only takes effect when the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The content view's first child exists only after setContentView. fitsSystemWindows
            // then pads it below the translucent bar.
            View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
            }
            // Under the translucent bar, the helper supplies the colored background behind it.
            StatusBarHelper helper = new StatusBarHelper(activity);
            helper.setStatusBarTintEnabled(true);
            helper.setTintColor(color);
        }
    }

    /**
     * Callers check for API 21 first, because setStatusBarColor needs it. LAYOUT_FULLSCREEN lets
     * content extend under the bar while the bar stays visible, and LAYOUT_STABLE keeps the insets
     * steady.
     */
    private static void makeTransparent(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
