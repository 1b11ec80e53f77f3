package com.syrania.exbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syrania.exbook.common.CryptoUtils;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.register.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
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

    protected static StandInServer server;
    private static final AtomicInteger MOBILES = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
        }
        System.setProperty("exbook.server", "http://127.0.0.1:" + server.port());
    }

    /** 直接请求替身服务器(准备数据), 返回回应的json */
    protected static String call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** 一个没用过的手机号 */
    protected static String newMobile() {
        return String.format("1390000%04d", MOBILES.incrementAndGet());
    }

    /** 用短信验证码注册手机号账号, 返回token */
    protected static String register(String mobile, String pwd) throws Exception {
        call("POST", "/stp/smscode/register", null, "{\"mobile\":\"" + mobile + "\"}");
        String r = call("POST", "/stp/user/register/mobile/" + server.lastSmsCode(mobile), null,
                "{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + CryptoUtils.encryptPassword(pwd) + "\"}");
        return r.replaceAll(".*\"obj\":\"([^\"]+)\".*", "$1");
    }

    /** 在登录页输入手机号和密码登录, 返回打开的主页面 */
    protected static ContentActivity login(String mobile, String pwd) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.el_username)).setText(mobile);
        ((TextView) login.findViewById(R.id.el_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = nextStarted(login);
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ContentActivity.class, next).setup().get();
    }

    /** 注册一个新用户并登录, 返回其token */
    protected static String loginNewUser() throws Exception {
        String mobile = newMobile();
        String token = register(mobile, "secret");
        login(mobile, "secret");
        return token;
    }

    /** 等到c给出非null的值; 等的时候主线程的消息照常处理(网络回应从别的线程投递过来) */
    protected static <T> T await(Callable<T> c) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = c.call();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** 等a打开下一个页面 */
    protected static Intent nextStarted(final Activity a) throws Exception {
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    /** 等到有新的提示出现, 返回其文字 */
    protected static String nextToast(Runnable action) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > shown ? true : null);
        return toast();
    }

    /** 最近一次提示的文字 */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title)).getText().toString();
    }
}
