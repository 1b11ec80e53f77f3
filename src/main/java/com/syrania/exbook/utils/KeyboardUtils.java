/*
 * Reports soft keyboard changes by comparing the decor view's height with the visible display
 * frame on every global layout. The listener fires only when that difference changes.
 */
package com.syrania.exbook.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {

    public interface KeyboardListener {
        void onKeyboardChanged(int keyboardHeight, boolean isOpening);
    }

    public static void observeKeyboard(Activity activity, final KeyboardListener keyboardListener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout always reports, even when no keyboard is shown.
            int lastKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int sHeight = r.bottom - r.top;
                int dHeight = decorView.getHeight();
                final int keyboardHeight = dHeight - sHeight;
                if (lastKeyboardHeight != keyboardHeight) {
                    // isOpening is true when the visible part is at most 80% of the decor height.
                    // For example, 1200 of 2000 gives 0.6, so the result is true with a height of
                    // 800.
                    boolean keyboardState = (double) sHeight / dHeight > 0.80 ? false : true;
                    keyboardListener.onKeyboardChanged(keyboardHeight, keyboardState);
                }
                lastKeyboardHeight = keyboardHeight;
            }
        });
    }
}
