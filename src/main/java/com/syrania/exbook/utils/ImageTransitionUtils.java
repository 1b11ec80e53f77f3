/*
 * Moves a shared image view between two screens by hand. The launching side stores the view's
 * on-screen position in the Intent. The opened screen places its own copy at that spot, slides it
 * to its laid-out position, and then reveals the rest of the page. The startWith and startEnter
 * methods only forward to these two.
 */
package com.syrania.exbook.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.syrania.exbook.R;

public class ImageTransitionUtils {

    public static void startActivityWithPosition(Activity activity, Intent intent, View sysView, String name) {
        int[] position = new int[2];
        sysView.getLocationOnScreen(position);
        intent.putExtra("img", name);
        intent.putExtra("x", position[0]);
        // The status bar height is subtracted, so the stored y is measured from below the status
        // bar.
        intent.putExtra("y", position[1] - ToastUtils2.getStatusBarHeight());
        activity.startActivity(intent);
    }

    public static void playEntryAnimation(Activity activity, Intent intent, View sysView, final View fadeView, final View contentLayout) {
        int[] position = new int[2];
        // The layout position must be read before setX and setY move the view. Read afterwards, it
        // would equal the start point and the slide distance would be zero.
        sysView.getLocationOnScreen(position);
        int x = intent.getIntExtra("x", 0);
        int y = intent.getIntExtra("y", 0);
        sysView.setX(x);
        sysView.setY(y);
        sysView.setVisibility(View.VISIBLE);

        // The deltas run from the start point to the layout position. A view laid out at (40,
        // 300), opened with x=100 and y=500, starts at (100, 500) and moves by (-60, -200).
        TranslateAnimation translateAnimation = new TranslateAnimation(0, position[0]-x, 0, position[1]-y);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // Fill-after holds the view at the end point. With repeat count 0, the reverse mode has no
        // effect.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        sysView.startAnimation(translateAnimation);

        final Animation fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_unchanged);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            // 动画开始
            public void onAnimationStart(Animation arg0) {}
            // 动画结束
            public void onAnimationEnd(Animation arg0) {
                fadeView.startAnimation(fadeAnimation);
                contentLayout.setVisibility(View.VISIBLE);
            }
            // 动画重复
            public void onAnimationRepeat(Animation arg0) {

            }
        });

    }

    /** 同 startActivityWithPosition */
    public static void startWithSharedImage(Activity activity, Intent intent, View sysView, String name) {
        startActivityWithPosition(activity, intent, sysView, name);
    }

    /** 同 playEntryAnimation */
    public static void startEnterTransition(Activity activity, Intent intent, View sysView, View fadeView, View contentLayout) {
        playEntryAnimation(activity, intent, sysView, fadeView, contentLayout);
    }
}
