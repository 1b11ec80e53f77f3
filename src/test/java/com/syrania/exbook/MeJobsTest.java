/*
 * Robolectric tests drive the "me" tab, profile editing, settings, phone binding, library-card
 * certification, password reset and about pages against the test server used through the JobTest
 * helpers. Most tests register fresh numbers from newMobile and log in. They then click views,
 * fill text fields and read toasts, dialogs and started intents, checking both the screens and the
 * server-side user JSON. A child page is opened by building the activity named in the intent its
 * parent started, and its result is handed back with giveResult after it finishes. Private helpers
 * wrap the recurring steps: pull-to-refresh, requesting and entering SMS codes, and a simulated
 * cropped photo pick.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.AboutActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.LookImageActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.ui.register.ProvinceActivity;
import com.syrania.exbook.ui.register.SchoolActivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.ui.setting.LibCardActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.ui.setting.LoveActivity;
import com.syrania.exbook.ui.setting.ProfileActivity;
import com.syrania.exbook.ui.setting.ResetPasswordActivity;
import com.syrania.exbook.ui.setting.SettingActivity;
import com.syrania.exbook.ui.setting.SignActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J: 我的页面、资料、设置 */
public class MeJobsTest extends JobTest {

    /**
     * Reads the current text of a TextView by id; the cast fails if the id belongs to another view
     * type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 在v上从上往下拖dy像素再松手 */
    private static void pull(View v, int dy) {
        // All events share one down time t, and event times rise with y, so the gesture reads as
        // one continuous drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves go in 20-pixel steps from 120 to 100+dy. For dy=600 that is 30 moves (120, 140, …,
        // 700), then an up at y=700 with event time t+800.
        for (int y = 120; y <= 100 + dy; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 200, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    /** 注册, 像注册第二步那样填上学校(cid), 返回token */
    private static String signUp(String mobile, String cid, String school) throws Exception {
        // Posts the profile JSON built by string concatenation, so school and cid must not contain
        // quotes or the body is no longer valid JSON.
        String token = register(mobile, "secret");
        call("PUT", "/stp/user", token, "{\"nickName\":\"冯二\",\"school\":\"" + school + "\",\"cid\":\"" + cid + "\",\"college\":\"信息科学技术学院\",\"sex\":\"男\"}");
        return token;
    }

    /** 登录并打开"我的" */
    private static ContentActivity myTab(String mobile) throws Exception {
        final ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.tv_tab_me).performClick();
        // The lambda yields null while the transfer-code label is still empty, so this returns
        // only after the user data has been shown on the tab.
        await(() -> text(main, R.id.tv_ex_code).isEmpty() ? null : true);
        return main;
    }

    /** 服务器上去掉用户的手机号(第三方账号注册的用户没有), 在"我的"下拉刷新后本地也没有 */
    private static void dropPhone(final ContentActivity main, String mobile) throws Exception {
        // The server's user object is edited in place while holding the server's monitor; the
        // refresh then has to bring the phone-less user into the local database before the wait
        // ends.
        JsonObject u = serverUser(mobile);
        synchronized (server) {
            u.remove("mobile");
        }
        pull(main.findViewById(R.id.scroll_view), 600);
        await(() -> DbHelper.getLastUser(main).getMobile() == null ? true : null);
    }

    /** 在绑定手机页输入手机号, 取验证码(还没取过时), 绑定; 返回绑定后的提示 */
    private static String bind(final BindPhoneActivity b, String phone, String code) throws Exception {
        ((TextView) b.findViewById(R.id.el_phone)).setText(phone);
        // A label of "120秒" means a code was just requested on this page, so no second request is
        // made; otherwise it clicks and waits for the countdown label, so the code has been issued
        // before lastSmsCode is read.
        if (!"120秒".equals(text(b, R.id.btn_send_code))) {
            b.findViewById(R.id.btn_send_code).performClick();
            await(() -> "120秒".equals(text(b, R.id.btn_send_code)) ? true : null);
        }
        ((TextView) b.findViewById(R.id.el_sms_code)).setText(code != null ? code : server.lastSmsCode(phone));
        // A null code argument means the real code from the server is used, so callers pass a
        // literal only to test rejection.
        return nextToast(() -> b.findViewById(R.id.btn_bind).performClick());
    }

    /** 在重设密码页取验证码(还没取过时)并提交新密码, 返回提示 */
    private static String reset(final ResetPasswordActivity r, String mobile, String code, String pwd) throws Exception {
        // Same send-once logic as bind: a running "120秒" countdown skips the request, so repeated
        // calls on one page reuse the code already sent.
        if (!"120秒".equals(text(r, R.id.tv_send_sms_code))) {
            r.findViewById(R.id.tv_send_sms_code).performClick();
            await(() -> "120秒".equals(text(r, R.id.tv_send_sms_code)) ? true : null);
        }
        ((TextView) r.findViewById(R.id.et_auth_code)).setText(code != null ? code : server.lastSmsCode(mobile));
        ((TextView) r.findViewById(R.id.el_password)).setText(pwd);
        // Returns the toast shown after submit, which is either a validation message or the
        // server's answer.
        return nextToast(() -> r.findViewById(R.id.btn_affirm).performClick());
    }

    /** v之下第一个type类的view */
    private static <T> T find(View v, Class<T> type) {
        // Depth-first, pre-order search that also matches v itself; returns null when nothing in
        // the tree matches.
        if (type.isInstance(v)) return type.cast(v);
        // Only ViewGroups are descended into; for a plain view the loop condition is false at
        // once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T r = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (r != null) return r;
        }
        return null;
    }

    /** 打开intent指向的页面 */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The unchecked cast trusts the caller: if the assigned type differs from the class named
        // in the intent, a ClassCastException occurs at the call site. setup() runs the activity
        // through create, start and resume so its views are ready.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** child关闭时把它的结果交回parent(parent用request打开了它) */
    private static void giveResult(Activity parent, Intent request, Activity child) {
        // Delivers the child's own result code and data to the parent's result handling, matched
        // to the request intent the parent started.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 相册选图裁剪: 在裁剪输出处放一张图, 带RESULT_OK回到页面 */
    private static void pickPhoto(Activity a, View target) throws Exception {
        target.performClick();
        // The dialog choice starts the picker, whose intent carries the crop output Uri used next.
        clickDialog("从相册选择");
        Intent pick = shadowOf(a).getNextStartedActivity();
        Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8×8 PNG is written to the output path, so the page finds a real image file when the
        // result arrives.
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result intent is empty; the picked image exists only at the output path written
        // above.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
    }

    /** J1: 我的页面显示资料和传书号, 下拉刷新, 各入口, 退出登录 */
    @Test
    public void myPage() throws Exception {
        String mobile = newMobile();
        String token = register(mobile, "secret");
        final ContentActivity main = myTab(mobile);
        JsonObject u = serverUser(mobile);
        // The transfer code is the server id plus 100000, e.g. id 7 shows "传书号:100007".
        assertEquals("传书号:" + (u.get("id").getAsInt() + 100000), text(main, R.id.tv_ex_code));
        assertEquals(u.get("nickname").getAsString(), text(main, R.id.user_nick_tv));

        // The name is changed only on the server, so the label can match it only after the
        // pull-to-refresh reloads the user.
        call("PUT", "/stp/user", token, "{\"nickName\":\"换了名字\"}");
        pull(main.findViewById(R.id.scroll_view), 600);
        await(() -> "换了名字".equals(text(main, R.id.user_nick_tv)) ? true : null);

        // entries and pages are paired by index; each click must start exactly the page at the
        // same position.
        int[] entries = {R.id.iv_menu, R.id.myself_borrow_lly, R.id.myself_setting_lly, R.id.myself_about_lly, R.id.user_head_riv};
        Class<?>[] pages = {ProfileActivity.class, LibraryCertifiActivity.class, SettingActivity.class, AboutActivity.class, LookImageActivity.class};
        Intent next = null;
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            next = nextStarted(main);
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
        }
        // The loop ends with the head image, so next is the image-viewer intent; "not" is the URL
        // sent for a user without an uploaded head image.
        assertEquals("not", next.getStringExtra("image_url"));
        LookImageActivity look = Robolectric.buildActivity(LookImageActivity.class, next).setup().get();
        // Tapping the shown image closes the viewer.
        look.findViewById(R.id.piv_image).performClick();
        assertTrue(look.isFinishing());

        // Logout needs the confirm dialog; afterwards the login page is started, main finishes and
        // the stored token is gone.
        main.findViewById(R.id.myself_loginout_lly).performClick();
        clickDialog("确定");
        next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注销成功", toast());
        assertTrue(main.isFinishing());
        assertNull(HttpDealUtils.getToken());
    }

    /** J2: 编辑资料: 昵称(不能空、不能纯数字)、性别、生日、签名、恋爱状态保存到服务器, 头像和背景上传; "我的"随之更新 */
    @Test
    public void editProfile() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        final ContentActivity main = myTab(mobile);
        main.findViewById(R.id.iv_menu).performClick();
        final ProfileActivity p = open(nextStarted(main));
        assertEquals("这个人很懒,什么都没留下", text(p, R.id.et_sign));
        final TextView nick = p.findViewById(R.id.et_nick_name);
        // A lone space is rejected as an empty nickname, so the check works on the trimmed text.
        nick.setText(" ");
        assertEquals("您还未输入昵称", nextToast(() -> p.findViewById(R.id.tv_save).performClick()));
        // All-digit nicknames are refused before anything is sent.
        nick.setText("12345");
        assertEquals("昵称不能是纯数字喔", nextToast(() -> p.findViewById(R.id.tv_save).performClick()));
        // The spaced name is saved as "读书人" (checked below), so inner spaces are stripped before
        // saving.
        nick.setText("读 书 人");
        p.findViewById(R.id.lly_choose_sax).performClick();
        clickDialog("女");
        p.findViewById(R.id.lly_birthdy_choose).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the label below reads
        // "2000-5-6".
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2000, 4, 6);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper so the date callback has updated the label
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000-5-6", text(p, R.id.tv_birthday));
        p.findViewById(R.id.lly_sign).performClick();
        Intent req = nextStarted(p);
        final SignActivity sign = open(req);
        // Saving an empty signature only shows a toast; the page stays open.
        assertEquals("您什么也没输入喔!", nextToast(() -> sign.findViewById(R.id.title_bar_search_tv).performClick()));
        ((TextView) sign.findViewById(R.id.midification_sign)).setText("以书会友");
        sign.findViewById(R.id.title_bar_search_tv).performClick();
        // The sign page's result is passed back before the profile page moves on, so the new
        // signature is in place when it saves.
        giveResult(p, req, sign);
        p.findViewById(R.id.lly_love).performClick();
        req = nextStarted(p);
        LoveActivity love = open(req);
        ListView list = love.findViewById(R.id.lv_love_choose);
        // Item position 6 is the one whose value the server check below expects as "单身".
        list.performItemClick(null, 6, 0);
        love.findViewById(R.id.title_bar_search_tv).performClick();
        giveResult(p, req, love);
        // Head and background each go through the picker flow, so both uploads run after the save.
        pickPhoto(p, p.findViewById(R.id.riv_head_profile));
        pickPhoto(p, p.findViewById(R.id.iv_user_bg));

        assertEquals("资料更新成功", nextToast(() -> p.findViewById(R.id.tv_save).performClick()));
        await(() -> p.isFinishing() && DbHelper.getLastUser(p).getBackground() != null && DbHelper.getLastUser(p).getImg() != null ? true : null); // 头像和背景各自传完
        JsonObject u = serverUser(mobile);
        // All four text fields are compared in one joined string, so any mismatch shows every
        // value at once.
        assertEquals("读书人|女|以书会友|单身", u.get("nickname").getAsString() + "|" + u.get("sex").getAsString() + "|"
                + u.get("sign").getAsString() + "|" + u.get("love").getAsString());
        // The server stores the birthday as a timestamp; formatting it back must give the date
        // chosen in the picker.
        assertEquals("2000-05-06", HttpDealUtils.formatTimestamp(u.get("birthday").getAsString(), "yyyy-MM-dd"));
        // The server returns image paths with a "{base}" placeholder; the local copy must hold the
        // URL with the test server's address substituted.
        assertEquals(u.get("img").getAsString().replace("{base}", "http://127.0.0.1:" + server.port()), DbHelper.getLastUser(p).getImg());
        assertTrue(u.get("background").getAsString().contains("/files/up/background/"));
        await(() -> "读书人".equals(text(main, R.id.user_nick_tv)) ? true : null);
    }

    /** J2: 资料页绑定、解绑QQ; 没装微信不能绑; 已绑在别人名下的账号绑不上 */
    @Test
    public void bindThirdPartyAccounts() throws Exception {
        String mobile = newMobile(), qq = "qq" + mobile;
        // Another user binds "qq-taken" first with accountType 2, so the later attempt to bind
        // that account here must be refused.
        call("POST", "/stp/user/other_account", register(newMobile(), "secret"), "{\"account\":\"qq-taken\",\"accountType\":2}");
        register(mobile, "secret");
        login(mobile, "secret");
        final ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The WeChat bind is refused with this toast before any server call is made.
        assertEquals("您还未安装微信", nextToast(() -> p.findViewById(R.id.bind_weixin).performClick()));
        // The same click-and-confirm is reused: it binds when unbound and unbinds when already
        // bound.
        Runnable bindQq = () -> {
            p.findViewById(R.id.bind_qq).performClick();
            clickDialog("确定");
        };
        try {
            // The system property picks which account the QQ login hands back; clearing it in
            // finally keeps it from leaking into other tests.
            System.setProperty("exbook.share.account", "qq-taken");
            assertEquals("该账号已绑定其他用户", nextToast(bindQq));
            System.setProperty("exbook.share.account", qq);
            assertEquals("绑定成功", nextToast(bindQq));
        } finally {
            System.clearProperty("exbook.share.account");
        }
        assertEquals("已绑定", text(p, R.id.tv_qq_bind));
        assertEquals(qq, serverUser(mobile).getAsJsonObject("accounts").get("2").getAsString());
        // The third press, on a bound account, unbinds it.
        assertEquals("解绑账号成功", nextToast(bindQq));
        assertEquals("未绑定", text(p, R.id.tv_qq_bind));
        // After unbinding, the server reports bindQq as 0.
        assertEquals(0, serverUser(mobile).get("bindQq").getAsInt());
    }

    /** J3+J4: 设置页的消息开关; 没绑手机不能设密码; 从设置绑定手机(短信验证码)后就可以 */
    @Test
    public void settingsAndBindPhone() throws Exception {
        String mobile = newMobile(), phone = newMobile();
        register(mobile, "secret");
        final ContentActivity main = myTab(mobile);
        // The phone is removed so the settings checks below run as a user with no phone number.
        dropPhone(main, mobile);
        main.findViewById(R.id.myself_setting_lly).performClick();
        final SettingActivity set = open(nextStarted(main));
        // The close-all toggle stores msg_config as 1, starting from the default 0.
        set.findViewById(R.id.toggle_close_all).performClick();
        assertEquals(1, SharedPrefs.getValue(set, "msg_config", 0));
        // Setting a password is blocked until a phone is bound.
        assertEquals("抱歉,您未绑定手机,请先绑定手机号", nextToast(() -> set.findViewById(R.id.lly_set_pwd).performClick()));

        set.findViewById(R.id.lly_bind_phone).performClick();
        BindPhoneActivity b = open(nextStarted(set));
        assertEquals("请输入新手机号并验证", text(b, R.id.tv_title));
        // Because the user had no phone, this is a first-time bind: it shows a success toast and
        // the page finishes, with no re-login.
        assertEquals("手机绑定成功", bind(b, phone, null));
        assertTrue(b.isFinishing());
        assertEquals(phone, serverUser(phone).get("mobile").getAsString());
        // The local user record gets the new phone only once the app has reloaded it, hence the
        // wait.
        await(() -> phone.equals(DbHelper.getLastUser(main).getMobile()) ? true : null);
        // With a phone bound, the same entry now opens the reset-password page.
        set.findViewById(R.id.lly_set_pwd).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted(set).getComponent().getClassName());
    }

    /** J4: 手机号和验证码的检查, 服务器的拒绝; 换绑手机(500)要重新登录 */
    @Test
    public void bindPhoneRules() throws Exception {
        String mobile = newMobile(), taken = newMobile(), phone = newMobile();
        register(taken, "secret");
        String token = register(mobile, "secret");
        login(mobile, "secret");
        final BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // A user who already has a phone sees it in the title, so this page changes the number
        // rather than binding a first one.
        assertEquals("已绑定手机:" + mobile, text(b, R.id.tv_title));
        final TextView phoneEdit = b.findViewById(R.id.el_phone);
        // Empty phone is checked before any code request.
        assertEquals("手机号不能为空", nextToast(() -> b.findViewById(R.id.btn_send_code).performClick()));
        // A seven-digit number fails the format check.
        phoneEdit.setText("1390000");
        assertEquals("请输入正确的手机号", nextToast(() -> b.findViewById(R.id.btn_bind).performClick()));
        phoneEdit.setText(taken);
        assertEquals("该手机号已被其他账号绑定", nextToast(() -> b.findViewById(R.id.btn_send_code).performClick()));
        phoneEdit.setText(phone);
        // A valid number with no code gets the empty-code toast.
        assertEquals("验证码不能是空", nextToast(() -> b.findViewById(R.id.btn_bind).performClick()));
        // The literal is not the issued code, so the server rejects it.
        assertEquals("验证码错误", bind(b, phone, "1234567"));

        ((TextView) b.findViewById(R.id.el_sms_code)).setText(server.lastSmsCode(phone));
        // Changing an existing phone ends with a dialog instead of a toast; confirming logs the
        // user out.
        b.findViewById(R.id.btn_bind).performClick();
        awaitDialog("手机号绑定成功,您需要重新登录");
        clickDialog("确定");
        assertEquals(LoginActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        assertNull(HttpDealUtils.getToken());
        assertEquals(phone, serverUser(phone).get("mobile").getAsString());
        // The token issued before the change is refused with status 403.
        assertTrue(call("GET", "/stp/user", token, null).contains("\"status\":403"));
    }

    /** J1→J4→J6→J5: 没绑手机时"我的借阅"先绑手机, 接着认证借阅证(看学校的提示), 认证后"我的借阅"是借阅证 */
    @Test
    public void certifyLibraryCard() throws Exception {
        String mobile = newMobile();
        // The cid and school are stored as if entered at signup, so the certification page knows
        // the school.
        String token = signUp(mobile, "101", "北京大学");
        final ContentActivity main = myTab(mobile);
        dropPhone(main, mobile);
        main.findViewById(R.id.myself_borrow_lly).performClick();
        clickDialog("确定");
        Intent next = nextStarted(main);
        // type 1 tells the bind page it was opened from the borrowing entry; after binding it
        // opens certification next instead of just closing.
        assertEquals(1, next.getIntExtra("type", 0));
        BindPhoneActivity b = open(next);
        assertEquals("手机绑定成功", bind(b, newMobile(), null));
        final LibraryCertifiActivity c = open(nextStarted(b));
        // The hint arrives from the server after the page opens, so it is awaited rather than read
        // at once.
        await(() -> "提示:借阅证密码与图书馆系统一致".equals(text(c, R.id.tv_hint)) ? true : null);
        assertEquals("北京大学", text(c, R.id.tv_school));
        c.findViewById(R.id.tv_forget_password).performClick();
        // "Forgot password" opens the school's password help page by URL.
        assertTrue(nextStarted(c).getData().toString().endsWith("/files/pages/library-password.html"));

        ((TextView) c.findViewById(R.id.el_name)).setText("冯二");
        ((TextView) c.findViewById(R.id.el_account)).setText("1701217001");
        ((TextView) c.findViewById(R.id.el_password2)).setText("123456");
        // The test server refuses this account/password pair and accepts the next one.
        assertEquals("借阅证号或密码错误", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));
        ((TextView) c.findViewById(R.id.el_password2)).setText("246810");
        assertEquals("学籍验证成功", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));
        // Success closes the page and hides the "certify" prompt on the me tab.
        await(() -> c.isFinishing() && main.findViewById(R.id.check_student_tv).getVisibility() == View.GONE ? true : null);
        main.findViewById(R.id.myself_borrow_lly).performClick();
        LibCardActivity card = open(nextStarted(main));
        assertEquals("所属图书馆: 北京大学图书馆", text(card, R.id.tv_school));
        assertTrue(text(card, R.id.tv_lib_code).endsWith("借阅证号: 1701217001"));
        assertTrue(text(card, R.id.tv_user_name).endsWith("读者姓名: 冯二"));
        card.findViewById(R.id.title_bar_back_iv).performClick();
        assertTrue(card.isFinishing());
        call("DELETE", "/stp/user/auth_student", token, null); // 解绑后下拉刷新, 认证提示回来
        pull(main.findViewById(R.id.scroll_view), 600);
        // The removal is on the server only, so the prompt returns only after the refresh reloads
        // the user.
        await(() -> main.findViewById(R.id.check_student_tv).getVisibility() == View.VISIBLE ? true : null);
    }

    /** J6: 未开通的学校和维护中的学校的提示与服务器的拒绝; 借阅证号、姓名不能空 */
    @Test
    public void certifyRules() throws Exception {
        String closed = newMobile(), upkeep = newMobile();
        // Two users at schools in different states: one school without library service, one under
        // maintenance.
        signUp(closed, "202", "华南理工大学");
        signUp(upkeep, "102", "清华大学");
        login(closed, "secret");
        final LibraryCertifiActivity c = Robolectric.buildActivity(LibraryCertifiActivity.class).setup().get();
        // The closed-school banner appears only after the school state loads.
        await(() -> c.findViewById(R.id.tv_banner_hint).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("该学校暂未开通图书馆服务", text(c, R.id.tv_banner_hint));
        ((TextView) c.findViewById(R.id.el_account)).setText("1701217001");
        // With the account filled and the name empty, the name check fires; the closed-school
        // refusal comes only once both are filled.
        assertEquals("您没有输入真实姓名", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));
        ((TextView) c.findViewById(R.id.el_name)).setText("冯二");
        assertEquals("该学校暂未开通图书馆服务", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));

        login(upkeep, "secret");
        final LibraryCertifiActivity m = Robolectric.buildActivity(LibraryCertifiActivity.class).setup().get();
        await(() -> "学校服务器维护中,暂时无法绑定借阅证".equals(text(m, R.id.tv_hint)) ? true : null);
        assertEquals(Color.RED, ((TextView) m.findViewById(R.id.tv_hint)).getCurrentTextColor());
        // This school has no password help link, so a toast replaces opening a page.
        assertEquals("未开放该校链接,请自行前往官网修改", nextToast(() -> m.findViewById(R.id.tv_forget_password).performClick()));
        // Both fields are empty here and the account message wins, so the account is checked
        // before the name.
        assertEquals("您没有输入借阅证账号", nextToast(() -> m.findViewById(R.id.title_bar_search_tv).performClick()));
    }

    /** J7: 设置页 → 设置密码: 验证码发往绑定的手机; 验证码、密码长度的检查; 新密码能登录 */
    @Test
    public void resetPassword() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        login(mobile, "secret");
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        set.findViewById(R.id.lly_set_pwd).performClick();
        final ResetPasswordActivity r = open(nextStarted(set));
        // The bound phone is shown as the field hint, not as its text.
        assertEquals(mobile, ((TextView) r.findViewById(R.id.el_phone)).getHint().toString());
        // With nothing entered, the empty-code check fires first.
        assertEquals("验证码不能为空", nextToast(() -> r.findViewById(R.id.btn_affirm).performClick()));
        // A five-character password fails the six-character minimum before the code is judged.
        assertEquals("密码长度不能小于6位数", reset(r, mobile, null, "12345"));
        // The first real code was requested above, so this wrong one is rejected by the server.
        assertEquals("验证码错误", reset(r, mobile, "1234567", "newpass1"));
        assertEquals("密码修改成功", reset(r, mobile, null, "newpass1"));
        assertTrue(r.isFinishing());
        // Logging in with the new password shows the change reached the server.
        login(mobile, "newpass1");
    }

    /** J7: 新安装, 登录页的"忘记密码": 没有保存的用户和token, 输入手机号重设; 未注册的号码发不了验证码 */
    @Test
    public void forgotPasswordFromLogin() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        // Dropping the user table leaves no stored user, like a fresh install.
        DbHelper.initUserDb(RuntimeEnvironment.getApplication()).dropTable(UserBean.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        final ResetPasswordActivity r = open(nextStarted(login));
        ((TextView) r.findViewById(R.id.el_phone)).setText(newMobile());
        // An unregistered number cannot get a code; the server's answer is shown as this toast.
        assertEquals("为了防止短信轰炸,请稍后重新发送", nextToast(() -> r.findViewById(R.id.tv_send_sms_code).performClick()));
        ((TextView) r.findViewById(R.id.el_phone)).setText(mobile);
        // The same page then works for the registered number typed in by hand.
        assertEquals("密码修改成功", reset(r, mobile, null, "newpass2"));
        login(mobile, "newpass2");
    }

    /** 关于: 版本号; 检查更新时已是最新 */
    @Test
    public void about() throws Exception {
        final AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label carries the app version from the build.
        assertEquals("版本 4.1.5", text(a, R.id.tv_version));
        assertEquals("已经是最新版本", nextToast(() -> a.findViewById(R.id.tv_check_update).performClick()));
    }

    /** J2: 认证过借阅证的用户不能换学校, 只能改院系; 没认证的从省份选起 */
    @Test
    public void certifiedUserKeepsSchool() throws Exception {
        String mobile = newMobile(), other = newMobile();
        signUp(other, "101", "北京大学");
        call("PUT", "/stp/user/auth_student", signUp(mobile, "101", "北京大学"), "{\"cid\":\"101\",\"studentCode\":\"1701217002\",\"codePwd\":\"135790\"}");
        login(other, "secret");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        p.findViewById(R.id.lly_choose_school).performClick();
        // A user without certification goes straight to province selection.
        assertEquals(ProvinceActivity.class.getName(), nextStarted(p).getComponent().getClassName());

        login(mobile, "secret");
        p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        p.findViewById(R.id.lly_choose_school).performClick();
        // A certified user is warned first and may only change the college.
        awaitDialog("您已绑定学籍信息,无法更换学校,仅可修改院系信息");
        clickDialog("确定");
        Intent next = nextStarted(p);
        assertEquals(SchoolActivity.class.getName(), next.getComponent().getClassName());
        // The school page gets the fixed cid 101 and type 1, so the school stays set.
        assertEquals(101, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
