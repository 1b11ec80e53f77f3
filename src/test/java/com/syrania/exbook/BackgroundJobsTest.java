package com.syrania.exbook;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.syrania.exbook.http.HttpUrlConnectionStack;
import com.syrania.exbook.service.UpdateService;
import com.syrania.exbook.ui.AboutActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.ui.exchange.BlackListActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.yolanda.nohttp.q;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K: 自己运行的部分(应用启动、新消息通知、登录失效、版本更新) */
public class BackgroundJobsTest extends JobTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** 替身服务器上手机号为mobile的用户的聊天用户名 */
    private static String uname(String mobile) {
        for (JsonObject u : server.table("users")) {
            if (u.has("mobile") && mobile.equals(u.get("mobile").getAsString())) return u.get("uname").getAsString();
        }
        return null;
    }

    /** 另一台设备上的from给to发一条消息(系统消息带msgType), 之后to在本机登录聊天收到它 */
    private static void receive(String from, String to, int msgType, String nickname) {
        EMChatManager.getInstance().login(from, from, null);
        EMMessage m = EMMessage.createTxtSendMessage("hi", to);
        if (msgType != 0) m.setAttribute("msgType", msgType);
        if (nickname != null) m.setAttribute("nickname", nickname);
        EMChatManager.getInstance().sendMessage(m, null);
        EMChatManager.getInstance().login(to, to, null);
    }

    /** 点通知时要打开的页面 */
    private static Intent tap(int id) {
        Notification n = shadowOf(notifications()).getNotification(id);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** 等到打开了cls的页面 */
    private static Intent started(final Class<?> cls) throws Exception {
        return await(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
        });
    }

    /** K1: 应用启动时MyApp的各项初始化都做了 */
    @Test
    public void appStartInitialises() throws Exception {
        assertSame(app(), MyApp.instance);
        assertTrue(q.getConfig().getNetworkExecutor() instanceof HttpUrlConnectionStack);
        assertEquals(30000, q.getConfig().getConnectTimeout());
        assertEquals(app(), com.easemob.chat.EMChat.getInstance().getAppContext());
    }

    /** K2: 没打开的会话来了消息: 弹出通知, 点通知打开和发送者的聊天页 */
    @Test
    public void newMessageNotifiesAndOpensChat() throws Exception {
        String a = newMobile(), b = newMobile();
        register(b, "secret");
        register(a, "secret");
        login(a, "secret");
        receive(uname(b), uname(a), 0, "小B");
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals("通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你有一条新消息", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = tap(0);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("小B", chat.getTitleText());
    }

    /** K2: 按类型打开好友请求或借阅记录; 消息设置关掉时不通知 */
    @Test
    public void notificationRoutesByTypeUnlessTurnedOff() throws Exception {
        String a = newMobile(), b = newMobile();
        register(b, "secret");
        register(a, "secret");
        login(a, "secret");
        receive(uname(b), uname(a), 100, null);
        assertEquals("有人请求添加你为好友,点击查看", shadowOf(notifications()).getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AddFriendActivity.class.getName(), tap(100).getComponent().getClassName());
        receive(uname(b), uname(a), 206, null);
        assertEquals("传书消息", shadowOf(notifications()).getNotification(206).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(BorrowsActivity.class.getName(), tap(206).getComponent().getClassName());

        SharedPrefs.putValue(app(), "msg_config", 1);
        receive(uname(b), uname(a), 201, null);
        assertNull(shadowOf(notifications()).getNotification(201));
    }

    /** K3: 登录失效(403): 取消请求, 删掉token, 打开登录页 */
    @Test
    public void sessionExpiryOpensLogin() throws Exception {
        loginNewUser();
        call("DELETE", "/stp/session", HttpDealUtils.getToken(), null);
        Robolectric.buildActivity(BlackListActivity.class).setup();
        Intent next = started(LoginActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("您已在其他地方登陆,请重新登录", toast());
        assertEquals("fail", SharedPrefs.getValue(app(), "token", "fail"));
    }

    /** 已装的是旧版本 */
    private static void installed(int versionCode) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = versionCode;
    }

    /** K4: 有新版本时提示更新, 更新服务下载安装包, 通知栏显示进度, 下完打开安装 */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        installed(29);
        loginNewUser();
        awaitDialog("发现新版本: 4.1.5");
        assertEquals("开始下载", nextToast(() -> clickDialog("马上更新")));
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Notification n = shadowOf(notifications()).getNotification(0x55);
        assertEquals("正在下载新版本", n.extras.getString(Notification.EXTRA_TEXT));
        Intent install = await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        n = shadowOf(notifications()).getNotification(0x55);
        assertEquals("下载完成, 点击安装", n.extras.getString(Notification.EXTRA_TEXT));
    }

    /** K4: 已是最新版本时启动不提示, 手动检查提示"已经是最新版本"; 新版本每次启动只提示一次 */
    @Test
    public void updateCheckRules() throws Exception {
        loginNewUser();
        Thread.sleep(500);
        assertNull(ShadowDialog.getLatestDialog());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("已经是最新版本", nextToast(() -> about.findViewById(R.id.tv_check_update).performClick()));
    }
}
