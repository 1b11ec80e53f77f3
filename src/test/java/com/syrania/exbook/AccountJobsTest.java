/*
 * Drives the app's start-up and account screens under Robolectric, one test per flow: splash and
 * guide pages, phone and QQ login, SMS sign-up, the school picker, profile completion and logout.
 * Each test builds an activity and takes the Intent it started. It then passes that Intent to the
 * next buildActivity call, so screens are walked in the order a user would see them. Results are
 * checked on several sides at once: toasts, started screens, shared preferences, the chat SDK's
 * login state and the rows the server stored. The two helpers at the end wait for list rows and
 * open whatever activity an Intent names.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.syrania.exbook.bean.SchoolEvent;
import com.syrania.exbook.common.DesCipher;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.NavigationActivity;
import com.syrania.exbook.ui.SplashActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.ui.register.RegisterFirstActivity;
import com.syrania.exbook.ui.register.RegisterSecondActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A: 启动与账号 */
public class AccountJobsTest extends JobTest {

    /** A1+A2+A3: 首次启动 → 引导页 → 登录页 → 手机号登录 → 主页面 */
    @Test
    public void firstRunGuideThenPhoneLogin() throws Exception {
        // The account is registered on the server before the app starts, so the password login at
        // the end of the flow has a user to match.
        String mobile = newMobile();
        register(mobile, "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) nav.findViewById(R.id.viewpager);
        // Jumps straight to the last guide page without animation. Idling the main looper then
        // lets the pager create and lay out that page before its children are searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View go = null;
        // A ViewPager keeps neighbouring pages as children too, so the loop keeps the child whose
        // go-to-login button is visible instead of assuming the current page is child 0.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.iv_goto_login);
            if (v.getVisibility() == View.VISIBLE) go = v;
        }
        go.performClick();
        next = shadowOf(nav).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Leaving the guide must store first_open as 1. The default 0 passed here is what comes
        // back if the key was never written.
        assertEquals(1, SharedPrefs.getValue(nav, "first_open", 0));

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.el_username)).setText(mobile);
        ((TextView) login.findViewById(R.id.el_password)).setText("wrong");
        // nextToast wraps the click, so the toast compared is the one raised by this
        // wrong-password attempt and not an earlier one.
        assertEquals("账号或密码错误", nextToast(() -> login.findViewById(R.id.btn_login).performClick()));

        ((TextView) login.findViewById(R.id.el_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // A correct login has several effects that are checked together: the login page finishes,
        // the chat SDK reports a login, the local user table's last user carries this mobile
        // number, and the main page starts.
        next = nextStarted(login);
        assertTrue(login.isFinishing());
        assertTrue(EMChat.getInstance().isLoggedIn());
        assertEquals(mobile, DbHelper.getLastUser(login).getMobile());
        assertTrue(next.getComponent().getClassName().endsWith("ContentActivity"));
    }

    /** A1: 登录过的用户再次启动(新进程): 聊天自动登录, 直接进入主页面; token失效(403)时提示、删掉token并打开登录页; 没有token时去登录页 */
    @Test
    public void launchResumesSessionOr403ToLogin() throws Exception {
        // Marks the guide as already seen, so the splash screen routes on the stored token alone
        // instead of showing the guide pages.
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs.putValue(app, "first_open", 1);
        String mobile = newMobile();
        register(mobile, "secret");
        login(mobile, "secret");
        String token = HttpDealUtils.getToken();
        // Re-running the application's onCreate() imitates a cold start in a new process, so the
        // session has to come back from stored state rather than from the login just made.
        RuntimeEnvironment.getApplication().onCreate(); // 新进程
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        // The main page must receive the same token the login produced, which shows that the
        // stored session was reused rather than replaced by a new login.
        assertEquals(token, next.getStringExtra("token"));

        // Deleting the session on the server makes any later request with this token come back as
        // 403.
        call("DELETE", "/stp/session", token, null); // 在别处登录, 旧token作废
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 启动画面不等这个回应, 主页面可能先打开; 回应到后关掉所有页面, 打开登录页
        await(() -> {
            Intent i = shadowOf(splash).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName()) ? i : null;
        });
        assertEquals("您已在其他地方登陆,请重新登录", toast());
        // Reading with the default "fail" gives back "fail" only when no token is stored under
        // that key, which proves the token was removed and not just emptied.
        assertEquals("fail", SharedPrefs.getValue(app, "token", "fail"));
        // With no token left, a further launch of the splash screen goes straight to the login
        // page.
        next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A4: 手机号+短信验证码注册: 输入检查, 验证码倒计时, 用户协议, 错误验证码, 成功后去完善资料 */
    @Test
    public void registerWithSmsCode() throws Exception {
        final RegisterFirstActivity reg = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        TextView phone = (TextView) reg.findViewById(R.id.el_username), code = (TextView) reg.findViewById(R.id.el_sms_code);
        final TextView send = (TextView) reg.findViewById(R.id.btn_send_code);
        final View ok = reg.findViewById(R.id.btn_register_next);
        // A seven-digit number is refused by the phone-number check when a code is requested.
        phone.setText("1390000");
        assertEquals("请输入正确的手机号", nextToast(send::performClick));
        String mobile = newMobile();
        phone.setText(mobile);
        ((TextView) reg.findViewById(R.id.el_password)).setText("12345");
        // The next button checks its fields in order. A five-character password fails the length
        // rule first; once it has six characters, the empty SMS code becomes the reported error.
        assertEquals("密码长度不能小于6位数", nextToast(ok::performClick));
        ((TextView) reg.findViewById(R.id.el_password)).setText("123456");
        assertEquals("验证码不能为空", nextToast(ok::performClick));
        assertEquals("验证码已发送,请注意查收", nextToast(send::performClick));
        // The countdown starts at 120 and is redrawn every second. After 2 seconds of idling it
        // reads 118, and the button stays disabled while it counts.
        assertEquals("120秒", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("118秒", send.getText().toString());
        assertFalse(send.isEnabled());
        // Idling one second at a time for the remaining 118 seconds, 120 in total, runs every tick
        // in order. At zero the label resets and the button is enabled again.
        for (int i = 0; i < 118; i++) shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // The agreement link opens WebActivity. Its WebView must have loaded the agreement page
        // from the test server's port, and that page must contain the agreement heading.
        reg.findViewById(R.id.tv_user_agreement).performClick();
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_http)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + "/stp/books/agreement.html", url);
        assertTrue(call("GET", "/stp/books/agreement.html", null, null).contains("用户协议"));
        // Unticking the agreement box disables the next button. The second click ticks it again so
        // that registration can go on.
        reg.findViewById(R.id.cb_is_agree).performClick();
        assertFalse(ok.isEnabled());
        reg.findViewById(R.id.cb_is_agree).performClick();

        // Picks a code that differs from the one the server last sent to this number: if that code
        // is 000000 the test types 111111, otherwise 000000.
        code.setText("000000".equals(server.lastSmsCode(mobile)) ? "111111" : "000000");
        assertEquals("验证码错误", nextToast(ok::performClick));
        // With the real code, registration succeeds and the profile page opens. The server must
        // already accept its token extra for reading a user that has this mobile number.
        code.setText(server.lastSmsCode(mobile));
        assertEquals("注册成功", nextToast(ok::performClick));
        Intent next = nextStarted(reg);
        assertEquals(RegisterSecondActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(call("GET", "/stp/user", next.getStringExtra("token"), null).contains(mobile));
    }

    /** 登录和注册的拒绝: 空输入, 未绑定的QQ账号, QQ授权取消, 已注册的手机号 */
    @Test
    public void loginAndSignUpRefusals() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final View ok = login.findViewById(R.id.btn_login), qq = login.findViewById(R.id.iv_login_qq);
        // Empty fields are checked in order: the phone number first, then the password once a
        // number is filled in.
        assertEquals("手机号码不能为空", nextToast(ok::performClick));
        ((TextView) login.findViewById(R.id.el_username)).setText(newMobile());
        assertEquals("密码不能为空", nextToast(ok::performClick));
        // The system property names the QQ account the login will see. It is cleared in finally,
        // so it cannot leak into the next click or into later tests even when the assertion fails.
        System.setProperty("exbook.share.account", "qq-nobody");
        try {
            assertEquals("该账号未绑定,请先用手机号登录", nextToast(qq::performClick));
        } finally {
            System.clearProperty("exbook.share.account");
        }
        // Without the property, the QQ click counts as a cancelled authorisation. The toast count
        // taken before the click and after idling must be equal, and no activity may have started.
        int shown = ShadowToast.shownToastCount();
        qq.performClick(); // 用户取消授权: 没有提示, 留在登录页
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());

        String mobile = newMobile();
        register(mobile, "secret");
        RegisterFirstActivity reg = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((TextView) reg.findViewById(R.id.el_username)).setText(mobile);
        final TextView send = (TextView) reg.findViewById(R.id.btn_send_code);
        // Requesting a code for a number that is already registered is refused. The send button
        // stays enabled because no countdown was started.
        assertEquals("该手机号已注册", nextToast(send::performClick));
        assertTrue(send.isEnabled());
    }

    /** A6: 完善资料页 → 省份 → 学校(筛选) → 院系 → 年级, 选择以SchoolEvent回到完善资料页, 选择页都关闭 */
    @Test
    public void pickSchoolFacultyGrade() throws Exception {
        // Any token extra is enough to open the profile page here. Nothing in this test depends on
        // its value.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class).putExtra("token", "t");
        RegisterSecondActivity profile = Robolectric.buildActivity(RegisterSecondActivity.class, in).setup().get();
        profile.findViewById(R.id.choose_school_rly).performClick();
        // Each pick opens the next picker. open() builds whatever activity the Intent names, so
        // the picker classes are not written into the test.
        Activity province = open(nextStarted(profile));
        list(province, R.id.lv_province, 2).performItemClick(null, 0, 0); // 北京
        Activity school = open(nextStarted(province));
        // Waits for at least two schools to load before filtering. Typing the keyword must then
        // narrow the adapter to exactly one entry.
        ListView schools = list(school, R.id.lv_search_result, 2);
        ((TextView) school.findViewById(R.id.et_search_keyword)).setText("清华");
        assertEquals(1, schools.getAdapter().getCount());
        schools.performItemClick(null, 0, 0);
        Activity faculty = open(nextStarted(school));
        list(faculty, R.id.lv_search_result, 2).performItemClick(null, 1, 0); // 建筑学院
        Activity grade = open(nextStarted(faculty));
        // The grade list must hold at least 16 rows before position 1 is picked. The profile page
        // then shows the chosen school, faculty and grade in its three fields.
        list(grade, R.id.lv_search_result, 16).performItemClick(null, 1, 0);
        assertTrue(((TextView) profile.findViewById(R.id.tv_school)).getText().toString().endsWith("清华大学"));
        assertTrue(((TextView) profile.findViewById(R.id.tv_faculty)).getText().toString().endsWith("建筑学院"));
        assertTrue(((TextView) profile.findViewById(R.id.tv_classes)).getText().toString().endsWith("2016级"));
        // After the last pick, every picker screen must be finishing, so the user lands back on
        // the profile page.
        assertTrue(province.isFinishing() && school.isFinishing() && faculty.isFinishing() && grade.isFinishing());
    }

    /** A5: 登录页 → 注册 → 完善资料: 昵称和学校的检查, 从相册选头像裁剪上传, 提交后进入主页面并登录聊天, 服务器存下资料 */
    @Test
    public void completeProfileAfterSignUp() throws Exception {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sign-up is driven through the real screens, starting from the login page, so the profile
        // page receives the token that this sign-up produced.
        login.findViewById(R.id.tv_register).performClick();
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((TextView) first.findViewById(R.id.el_username)).setText(mobile);
        ((TextView) first.findViewById(R.id.el_password)).setText("secret");
        first.findViewById(R.id.btn_send_code).performClick();
        // The send-code request has to reach the server before lastSmsCode can return the code, so
        // settle() is called first.
        settle();
        ((TextView) first.findViewById(R.id.el_sms_code)).setText(server.lastSmsCode(mobile));
        first.findViewById(R.id.btn_register_next).performClick();
        Intent in = nextStarted(first);
        String token = in.getStringExtra("token");
        final RegisterSecondActivity reg = Robolectric.buildActivity(RegisterSecondActivity.class, in).setup().get();
        final View done = reg.findViewById(R.id.btn_complete_info);
        TextView nick = (TextView) reg.findViewById(R.id.user_nickname_et);
        // A nickname made of digits and a space still counts as purely numeric and is refused.
        nick.setText("12 34");
        assertEquals("昵称不能是纯数字喔", nextToast(done::performClick));
        nick.setText("小书虫");
        // School data is required before submitting. Posting a SchoolEvent on the default EventBus
        // fills in the school, faculty, grade and school id the way the picker screens would,
        // without going through them.
        assertEquals("请先完善了学校信息", nextToast(done::performClick));
        EventBus.getDefault().post(new SchoolEvent("中山大学", "历史学系", "2016级", "201", 205));
        ((RadioButton) reg.findViewById(R.id.rb_sex_women)).setChecked(true);

        // Choosing the gallery starts a pick activity. Its result, a content Uri, must in turn
        // start a crop activity, and the crop result carries a 300x300 bitmap in the data extra as
        // the new avatar.
        reg.findViewById(R.id.head_picture_riv).performClick();
        clickDialog("从相册选择");
        Intent pick = shadowOf(reg).getNextStartedActivity();
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(reg).getNextStartedActivity();
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        done.performClick();
        Intent next = nextStarted(reg);
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        // The stored token is encrypted with DesCipher, so it is decrypted before it is compared
        // with the token from sign-up.
        assertEquals(token, new DesCipher().decrypt((String) SharedPrefs.getValue(reg, "token", "")));
        JsonObject u = null;
        // Finds the users row whose mobile matches. Rows that have no mobile field are skipped
        // instead of throwing.
        for (JsonObject x : server.table("users")) if (x.has("mobile") && mobile.equals(x.get("mobile").getAsString())) u = x;
        // Joining the six fields with '|' checks the whole profile in one assertion, including the
        // school id 201 that came from the event.
        assertEquals("小书虫|女|中山大学|201|历史学系|2016级", u.get("nickname").getAsString() + "|" + u.get("sex").getAsString() + "|"
                + u.get("school").getAsString() + "|" + u.get("cid").getAsString() + "|" + u.get("college").getAsString() + "|" + u.get("classes").getAsString());
        // The avatar upload shows up as an uploaded image path in the user record.
        assertTrue(call("GET", "/stp/user", token, null).contains("/files/up/img/"));
        // Opening the main page and settling lets its chat login run. The chat SDK's current user
        // must then be this account's uname from the server.
        Robolectric.buildActivity(ContentActivity.class, next).setup();
        settle();
        assertEquals(u.get("uname").getAsString(), EMChatManager.getInstance().getCurrentUser());
    }

    /** A3+A7: 用绑定过的QQ登录; 我的 → 注销 → 确定: 服务器上的会话删除, 本地token和QQ授权清掉, 聊天退出, 打开登录页 */
    @Test
    public void qqLoginThenLogoutFromMeTab() throws Exception {
        String mobile = newMobile();
        // Binds the QQ account id, "qq" followed by the mobile number, to the new user, so the QQ
        // login below finds a bound account.
        call("POST", "/stp/user/other_account", register(mobile, "secret"), "{\"account\":\"qq" + mobile + "\",\"accountType\":2}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.setProperty("exbook.share.account", "qq" + mobile);
        try {
            login.findViewById(R.id.iv_login_qq).performClick();
            assertEquals(ContentActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        } finally {
            System.clearProperty("exbook.share.account");
        }
        // The token is kept before logout, so the test can check afterwards that the server
        // refuses it.
        String token = HttpDealUtils.getToken();
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tv_tab_me).performClick();
        main.findViewById(R.id.myself_loginout_lly).performClick();
        // Logout only happens once the confirm button of the dialog is clicked; the success toast
        // is raised by that click.
        assertEquals("注销成功", nextToast(() -> clickDialog(main.getString(R.string.confirm))));
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the local token is gone, the chat SDK is logged out, the QQ authorisation
        // is no longer valid, and the server answers the old token with 403.
        assertEquals("fail", SharedPrefs.getValue(main, "token", "fail"));
        assertFalse(EMChat.getInstance().isLoggedIn());
        assertFalse(ShareSDK.getPlatform(QQ.NAME).isValid());
        assertTrue(call("GET", "/stp/user", token, null).contains("403"));
    }

    /** 等页面a上的列表至少有n行, 返回列表 */
    private static ListView list(Activity a, int id, final int n) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        // The lambda returns null until the adapter holds at least n rows, which keeps the wait
        // going; the list is returned once it has them.
        await(() -> list.getAdapter().getCount() >= n ? true : null);
        return list;
    }

    private static Activity open(Intent intent) throws Exception {
        // Loads the class named by the Intent's component and builds it with that Intent.
        // asSubclass throws a ClassCastException if the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
