package com.syrania.exbook;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.syrania.exbook.ui.NavigationActivity;
import com.syrania.exbook.ui.SplashActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A: 启动与账号 */
public class AccountJobsTest extends JobTest {

    /** A1+A2+A3: 首次启动 → 引导页 → 登录页 → 手机号登录 → 主页面 */
    @Test
    public void firstRunGuideThenPhoneLogin() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) nav.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View go = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.iv_goto_login);
            if (v.getVisibility() == View.VISIBLE) go = v;
        }
        go.performClick();
        next = shadowOf(nav).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SharedPrefs.getValue(nav, "first_open", 0));

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.el_username)).setText(mobile);
        ((TextView) login.findViewById(R.id.el_password)).setText("wrong");
        assertEquals("账号或密码错误", nextToast(() -> login.findViewById(R.id.btn_login).performClick()));

        ((TextView) login.findViewById(R.id.el_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        next = nextStarted(login);
        assertTrue(login.isFinishing());
        assertTrue(EMChat.getInstance().isLoggedIn());
        assertEquals(mobile, DbHelper.getLastUser(login).getMobile());
        assertTrue(next.getComponent().getClassName().endsWith("ContentActivity"));
    }
}
