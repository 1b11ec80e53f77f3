package com.syrania.exbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.syrania.exbook.common.CryptoUtils;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.register.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import exbook.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 各业务测试的基类: 替身服务器在测试JVM里启动, app经 exbook.server 指向它;
 * 用户经登录页登录; 等网络回应时让主线程消息循环继续跑。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * Shared by every subclass and kept for the whole JVM, so its tables collect rows from all
     * earlier tests.
     */
    protected static StandInServer server;
    /**
     * Static, so mobile numbers stay unique across all test classes in the JVM.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the first test class starts the server; later classes reuse it, which is why tests
        // always register fresh mobile numbers.
        if (server == null) {
            server = new StandInServer(0);
            server.start();
        }
        // Set on every class start with the running server's actual port.
        System.setProperty("exbook.server", "http://127.0.0.1:" + server.port());
    }

    /** 测试结束前等请求都回来、主线程上已排的消息都处理完: 否则如ButterKnife点击后"重新允许点击"的那条被丢掉,
     *  或这个测试的回应落到下一个测试里 */
    @After
    public void drainMainLooper() throws Exception {
        settle();
    }

    /** 等app发出的请求(NoHttp队列、xUtils线程池)都回来, 回应在主线程上都处理完(页面加载完) */
    protected static void settle() throws Exception {
        // Loops because handling responses on the main thread can send new requests; it ends only
        // when nothing is in flight after the looper has idled.
        do {
            // await needs a non-null value to stop, so true means "idle" and null means keep
            // polling.
            await(() -> inFlight() ? null : true);
            shadowOf(Looper.getMainLooper()).idle();
        } while (inFlight());
    }

    private static boolean inFlight() {
        // Reached through private fields by reflection, so renaming them breaks this helper at run
        // time.
        Set<?> nohttp = ReflectionHelpers.getField(ReflectionHelpers.getField(RequestManager.getInstance(), "requestQueue"), "requests");
        ThreadPoolExecutor xutils = ReflectionHelpers.getStaticField(HttpUtils.class, "POOL");
        xutils.prestartAllCoreThreads(); // 任务都经队列交给线程, 不会有交出未接的时候
        // In flight means any NoHttp request still registered, or any xUtils task running or
        // waiting in the pool's queue.
        return !nohttp.isEmpty() || xutils.getActiveCount() > 0 || !xutils.getQueue().isEmpty();
    }

    /** 直接请求替身服务器(准备数据), 返回回应的json */
    protected static String call(String method, String path, String token, String body) throws Exception {
        // Goes straight to the server and bypasses the app.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // The session travels in a header named token; null sends the request anonymously.
        if (token != null) c.setRequestProperty("token", token);
        // Only a non-null body turns on output, so GET calls pass null.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For status 400 and above getInputStream would throw, so the error stream is read
        // instead; if that is null the loop's null check yields an empty string.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** 一个没用过的手机号 */
    protected static String newMobile() {
        // The first call gives 13900000001 and the twelfth gives 13900000012; past 9999 calls the
        // number grows to 12 digits.
        return String.format("1390000%04d", MOBILES.incrementAndGet());
    }

    /** 用短信验证码注册手机号账号, 返回token */
    protected static String register(String mobile, String pwd) throws Exception {
        // Asks for a registration code, then reads it back with lastSmsCode, as a phone would
        // receive it.
        call("POST", "/stp/smscode/register", null, "{\"mobile\":\"" + mobile + "\"}");
        // The password is sent through CryptoUtils.encryptPassword, while login() later types the
        // plain text into the form.
        String r = call("POST", "/stp/user/register/mobile/" + server.lastSmsCode(mobile), null,
                "{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + CryptoUtils.encryptPassword(pwd) + "\"}");
        // Keeps only the string value of obj: {"code":0,"obj":"abc"} gives abc. With no string
        // obj, the reply comes back unchanged.
        return r.replaceAll(".*\"obj\":\"([^\"]+)\".*", "$1");
    }

    /** 在登录页输入手机号和密码登录, 返回打开的主页面 */
    protected static ContentActivity login(String mobile, String pwd) throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.el_username)).setText(mobile);
        ((TextView) login.findViewById(R.id.el_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the login reply arrives and the page starts the next activity.
        Intent next = nextStarted(login);
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the main page is built from it here.
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class, next).setup().get();
        // Lets the main page's startup requests finish before the caller continues.
        settle();
        return main;
    }

    /** 注册一个新用户并登录, 返回其token */
    protected static String loginNewUser() throws Exception {
        String mobile = newMobile();
        String token = register(mobile, "secret");
        login(mobile, "secret");
        return token;
    }

    /** 替身服务器上手机号为mobile的用户 */
    protected static JsonObject serverUser(String mobile) {
        // Linear scan that returns null when no user has that mobile; uname() then throws a
        // NullPointerException.
        for (JsonObject u : server.table("users")) {
            if (u.has("mobile") && mobile.equals(u.get("mobile").getAsString())) return u;
        }
        return null;
    }

    /** 注册过的手机号的聊天用户名 */
    protected static String uname(String mobile) {
        return serverUser(mobile).get("uname").getAsString();
    }

    /** 等到c给出非null的值; 等的时候主线程的消息照常处理(网络回应从别的线程投递过来) */
    protected static <T> T await(Callable<T> c) throws Exception {
        // At most 200 tries 50 ms apart, about ten seconds of sleep, before failing with "timed
        // out".
        for (int i = 0; i < 200; i++) {
            // Idling before the check lets an already-posted result count, so a value that is
            // ready returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            T t = c.call();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** 等a打开下一个页面 */
    protected static Intent nextStarted(final Activity a) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started page can be picked
        // up only once.
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    /** 等到有新的提示出现, 返回其文字 */
    protected static String nextToast(Runnable action) throws Exception {
        // Counted before the action, so a toast shown synchronously inside action.run() still
        // counts as new.
        final int shown = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > shown ? true : null);
        return toast();
    }

    /** 最近一次提示的文字 */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the TextView with id title in the toast's custom view, not a plain toast message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title)).getText().toString();
    }

    /** 点最近弹出的对话框(CustomAlertDialog、AlertView)里文字为text的按钮 */
    protected static void clickDialog(String text) {
        // Searches the latest dialog's whole decor view, so any dialog type works; v is null and
        // the click throws when no view has the text.
        View v = viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等到最近弹出的对话框里出现文字text */
    protected static View awaitDialog(final String text) throws Exception {
        // Null while no dialog exists or the text is not there yet, which keeps await polling.
        return await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? null
                : viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** v之下文字为text的view, 没有时为null */
    protected static View viewWithText(View v, String text) {
        // Depth-first on exact full text; the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // The instanceof test in the loop condition makes a leaf view end at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View r = viewWithText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** 等列表有了adapter(BaseQuickAdapter), 返回它的数据行 */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(final RecyclerView rv) throws Exception {
        // Waits until a BaseQuickAdapter is set; the cast to List<T> is unchecked, so a wrong T
        // only fails when an element is used.
        return await(() -> rv.getAdapter() instanceof BaseQuickAdapter ? (List<T>) ((BaseQuickAdapter) rv.getAdapter()).getData() : null);
    }

    /** 把列表排布出来, 返回adapter第i个位置的行 */
    protected static View row(RecyclerView rv, int i) {
        // Fixed 1080 by 5000 pixel bounds make the layout manager bind the rows that fit; a row
        // beyond that height gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** 手指点一下列表第i行(给用OnItemTouchListener听点击的列表) */
    protected static void tapRow(RecyclerView rv, int i) {
        View r = row(rv, i);
        // The tap lands at the row's centre in list coordinates: a row with top 200 and height 100
        // gives y 250.
        float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, form one tap for item touch listeners.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** v之下看得见的文字, 各以|结尾 */
    protected static String texts(View v) {
        // A hidden view (INVISIBLE or GONE) adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // TextViews, buttons included, are leaves here: visible labels "A" and "B" give "A|B|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
