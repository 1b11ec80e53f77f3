/*
 * Dims a touched view to 60% opacity on down and restores full opacity on up or cancel.
 */
package com.syrania.exbook.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按钮按下效果: 按住时变暗, 松开或取消时恢复. 不消费事件, 点击照常触发.
 */
public class ButtonTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer index, so extra fingers arrive as pointer actions
        // that match no case and leave the alpha unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
