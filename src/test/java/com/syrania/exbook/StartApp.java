/*
 * Drives the app in Robolectric through four screens in turn: the splash, the guide pager, the
 * login form and the tabbed content screen. Each later screen is taken from the intent its
 * predecessor started (nextStarted) and built by open(). show() runs the main looper until pending
 * work settles, then prints the screen's visible text. The steps must run in this order, because
 * each screen exists only after the click on the previous one.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令(见README): 替身服务器在127.0.0.1上启动, app在Robolectric里从启动页开始运行,
 * 打印经过的每个页面和它显示的文字。不在默认的测试里跑。
 */
public class StartApp extends JobTest {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: http://127.0.0.1:" + server.port());
        Activity splash = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity nav = show(open(nextStarted(splash)));
        ViewPager pager = (ViewPager) nav.findViewById(R.id.viewpager);
        // Jumping straight to the last page, without animation, makes the pager create that page,
        // and idle() runs the queued layout so the loop below can see its button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View go = pager.getChildAt(i).findViewById(R.id.iv_goto_login);
            // Pages whose login button is not visible are skipped.
            if (go.getVisibility() == View.VISIBLE) go.performClick();
        }
        Activity login = show(open(nextStarted(nav)));
        // A fresh account is registered with the same mobile and password that go into the form,
        // so the login click below uses credentials just created.
        String mobile = newMobile();
        register(mobile, "secret");
        ((TextView) login.findViewById(R.id.el_username)).setText(mobile);
        ((TextView) login.findViewById(R.id.el_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        Activity content = show(open(nextStarted(login)));
        for (int id : new int[]{R.id.tv_tab_res, R.id.tv_tab_circle, R.id.tv_tab_msg, R.id.tv_tab_me}) {
            content.findViewById(id).performClick();
            // The pause, together with show()'s own idling, gives the tab's loading time to finish
            // before its text is printed.
            Thread.sleep(500);
            show(content);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, because the activity class is loaded by that
        // name and set up with the same intent so its extras reach it.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    /** 打印页面名和它可见的文字 */
    private static Activity show(Activity a) throws Exception {
        // Ten rounds of idling with 100 ms pauses, about one second in all, let work posted back
        // to the main thread run before the text is read.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Keeps first-seen order and drops repeats, so two labels that both read OK print once.
        Set<String> texts = new LinkedHashSet<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("== " + a.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        return a;
    }

    private static void collect(View v, Set<String> texts) {
        // Returning here skips the whole subtree of an invisible or gone view, not just the view
        // itself.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A text made only of spaces passes the length check and is stored as an empty string.
            texts.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
