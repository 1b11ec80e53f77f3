/*
 * Base screen that builds its content either from a layout id or from a view supplied by the
 * subclass, then wires a shared title bar and runs the subclass hooks. onCreate calls initView,
 * initData and initListener in that order, after the content view exists, so subclasses can look
 * up views in initView. While hideKeyboardOnTouch is true, a touch outside the focused EditText
 * hides the soft keyboard, and finish plays a slide-out animation.
 */
package com.syrania.exbook.ui.exchange;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.utils.StatusBarUtils;
import com.syrania.exbook.utils.ToastUtils2;

/**
 * 基本的Activity
 */

public abstract class HelperChatActivity extends AppCompatActivity implements View.OnClickListener {
    protected TextView titleTv;
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract View createContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public boolean hideKeyboardOnTouch = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;


        // A layout id of 0 selects createContentView instead; getLayoutId is called twice, so it
        // should return the same value both times.
        if (getLayoutId() == 0) {
            View view = createContentView();
            setContentView(view);
        } else {
            setContentView(getLayoutId());
        }


        StatusBarUtils.setStatusBar(this);
        // The content must contain title_bar_back_iv, because its lookup result is used without a
        // null check; a missing title_name_tv only leaves titleTv null.
        titleTv = (TextView) findViewById(R.id.title_name_tv);
        findViewById(R.id.title_bar_back_iv).setOnClickListener(this);
        // Registration happens before the subclass hooks run.
        ToastUtils2.registerActivity(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing animation replaces the default exit transition;
        // 0 means no animation for the screen coming back into view.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;
        }
    }

    public boolean isHideKeyboardOnTouch() {
        return hideKeyboardOnTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down action is checked, so the keyboard hides at the start of a gesture, and
        // the event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hideKeyboardOnTouch) {
            View currentFocusView = getCurrentFocus();
            if (shouldHideKeyboard(currentFocusView, ev)) {
                hideKeyboard(currentFocusView.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch falls outside its bounds in
     * window coordinates; any other focused view, or no focus, returns false.
     */
    private boolean shouldHideKeyboard(View currentFocusView, MotionEvent ev) {
        boolean hideKeyboard = false;
        if (currentFocusView != null) {
            if (currentFocusView instanceof EditText) {
                int[] location = {0, 0};
                currentFocusView.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + currentFocusView.getHeight();
                int right = left + currentFocusView.getWidth();
                // Example: an EditText at left 10, top 100, 200 wide and 50 high spans x 10 to 210
                // and y 100 to 150; a touch at (50, 120) keeps the keyboard, one at (50, 300)
                // hides it, and a touch exactly on an edge counts as outside.
                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    hideKeyboard = false;
                } else {
                    hideKeyboard = true;
                }
            }
        }
        return hideKeyboard;
    }

    private void hideKeyboard(IBinder token) {
        // A null token skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
