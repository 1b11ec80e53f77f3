/*
 * Tints one activity's status and navigation bars by adding a plain View to the DecorView, sized
 * from the system dimen for that bar and pinned to the top or bottom. A tint view is created once
 * per bar, only when enabling and only if the window already has the matching translucent flag;
 * later calls just toggle its visibility. setTintColor colors only views that already exist, so it
 * has effect only after an enable call.
 */
package com.syrania.exbook.notify;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 系统栏着色: 窗口设了透明状态栏(导航栏)时, 在 DecorView 上对应位置铺一块同高的色块.
 */
public class StatusBarHelper {

    private final Activity activity;
    private View statusBarView;
    private View navigationBarView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && statusBarView == null && isTranslucent(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)) {
            statusBarView = addTintView("status_bar_height", Gravity.TOP);
        }
        if (statusBarView != null) {
            // Disabling uses GONE but keeps the view for later reuse.
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (enabled && navigationBarView == null && isTranslucent(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)) {
            navigationBarView = addTintView("navigation_bar_height", Gravity.BOTTOM);
        }
        if (navigationBarView != null) {
            navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        if (navigationBarView != null) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    private boolean isTranslucent(int flag) {
        // Reads the window flags at call time, so the translucent flag must be set before the bar
        // is enabled.
        return (activity.getWindow().getAttributes().flags & flag) != 0;
    }

    private View addTintView(String dimen, int gravity) {
        Resources res = activity.getResources();
        // Looks up the framework dimen by name. If it is absent, the id is 0 and the tint view has
        // zero height.
        int id = res.getIdentifier(dimen, "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        Window window = activity.getWindow();
        View view = new View(activity);
        // Full width at the bar's height; the gravity pins it to the top for the status bar or the
        // bottom for the navigation bar.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        ((ViewGroup) window.getDecorView()).addView(view);
        return view;
    }
}
