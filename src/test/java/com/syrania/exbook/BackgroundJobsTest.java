/*
 * Exercises what the app does without a user tapping a screen: setup at application start,
 * notifications for chat messages, the reaction to a session deleted on the server, and the offer
 * and download of a newer version. Small helpers read notifications by id from the shadow
 * NotificationManager and pull out the Intent a tap would send. receive() simulates an incoming
 * message by logging the chat SDK in as the sender, sending, and logging back in as the recipient.
 * installed() rewrites the app's versionCode through the shadow PackageManager, so the server's
 * latest version can be made to look newer.
 */
package com.syrania.exbook;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.VersionInfo;
import com.syrania.exbook.fragment.ExchangeFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http.HttpUrlConnectionStack;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.service.UpdateService;
import com.syrania.exbook.ui.AboutActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.SplashActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.ui.exchange.BlackListActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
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

    /** 通知栏上id的通知 */
    private static Notification notification(int id) {
        // Returns null when no notification with that id is posted. text() and tap() expect the
        // notification to exist.
        return shadowOf(notifications()).getNotification(id);
    }

    private static String text(int id) {
        return notification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    /** 点id的通知要打开的页面 */
    private static Intent tap(int id) {
        // Returns the Intent saved in the notification's PendingIntent, which is the page a tap
        // would open, without sending it.
        return shadowOf(notification(id).contentIntent).getSavedIntent();
    }

    /** 别的设备(或后台)上from给to发一条消息, 系统消息带msgType; 然后to在本机的聊天登录收到它 */
    private static void receive(String from, String to, int msgType, String nickname) {
        // Order matters here: logging in as the sender first makes the message come from that
        // user, and logging back in as the recipient is what delivers it on this device. A msgType
        // of 0 and a null nickname leave those attributes off the message.
        EMChatManager.getInstance().login(uname(from), uname(from), null);
        EMMessage m = EMMessage.createTxtSendMessage("hi", uname(to));
        if (msgType != 0) m.setAttribute("msgType", msgType);
        if (nickname != null) m.setAttribute("nickname", nickname);
        EMChatManager.getInstance().sendMessage(m, null);
        EMChatManager.getInstance().login(uname(to), uname(to), null);
    }

    /** 等到打开了cls的页面 */
    private static Intent started(final Class<?> cls) throws Exception {
        return await(() -> {
            // getNextStartedActivity drains the application's queue of started Intents, so Intents
            // for other classes are thrown away while the wait goes on.
            Intent i = shadowOf(app()).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
        });
    }

    /** 装在设备上的app的版本号 */
    private static void installed(int versionCode) {
        // Overwrites the versionCode in the app's own package info, so any later update check
        // compares the server's version against this number.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = versionCode;
    }

    /** 弹出过的更新提示框个数 */
    private static int updateDialogs() {
        int n = 0;
        // Counts every dialog shown so far whose view tree contains the update button text.
        // Dismissed dialogs stay in the list, so the count never goes down.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (viewWithText(d.getWindow().getDecorView(), "马上更新") != null) n++;
        return n;
    }

    /** K1: 应用启动: 聊天SDK在主进程里初始化; NoHttp的请求经HttpUrlConnectionStack和OkHttp到服务器 */
    @Test
    public void appStartInitialises() throws Exception {
        // Start-up must have set MyApp.instance and handed the chat SDK the same Application
        // object.
        assertSame(app(), MyApp.instance);
        assertSame(app(), EMChat.getInstance().getAppContext());
        // NoHttp's network executor must be HttpUrlConnectionStack. The request below then goes
        // through it to the server.
        assertTrue(NoHttp.getConfig().getNetworkExecutor() instanceof HttpUrlConnectionStack);
        final List<BaseBean> got = new ArrayList<>();
        RequestManager.getInstance().request(null, 0, new BeanRequest("https://app.pagetrade.example/stp/basedata/latest_version", VersionInfo.class),
                new HttpCallback<BaseBean>() {
                    public void onSucceed(int what, Response<BaseBean> r) {
                        got.add(r.get());
                    }

                    public void onFailed(int what, Response<BaseBean> r) {
                    }
                }, false, false);
        // The callback stores the bean. The wait returns the first bean once one has arrived, and
        // its obj must be a VersionInfo reporting 4.1.5.
        assertEquals("4.1.5", ((VersionInfo) await(() -> got.isEmpty() ? null : got.get(0)).getObj()).getVersion());
    }

    /** K2: 没打开的会话来了消息: 弹出通知, 点它打开和发送者的聊天页; 聊天页开着时来的消息不通知 */
    @Test
    public void newMessageNotifiesAndOpensChat() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        register(b, "secret");
        login(a, "secret");
        // The message arrives while no chat page is open, so notification 0 is posted with a fixed
        // title and text on a channel named for new messages.
        receive(b, a, 0, "小B");
        assertEquals("通知", notification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你有一条新消息", text(0));
        assertEquals("新消息", notifications().getNotificationChannel(notification(0).getChannelId()).getName());
        assertTrue(shadowOf(notification(0).contentIntent).isImmutable()); // Android 12起须声明
        Intent open = tap(0);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // Opening the tapped Intent shows the sender's nickname, taken from the message attribute,
        // in the chat title.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("小B", ((TextView) chat.findViewById(R.id.title_name_tv)).getText().toString());
        // All notifications are cleared first. A null notification 0 afterwards therefore proves
        // that the second message, which arrived while the chat with b was open, posted nothing.
        notifications().cancelAll();
        receive(b, a, 0, "小B");
        assertNull(notification(0));
        // Once the chat page has finished, the third message is notified again.
        chat.finish();
        receive(b, a, 0, "小B");
        assertEquals("你有一条新消息", text(0));
    }

    /** K2: 好友消息打开好友请求(同意时联系人列表重新加载), 传书消息打开借阅记录; 消息设置关掉时不通知 */
    @Test
    public void notificationByTypeUnlessTurnedOff() throws Exception {
        String a = newMobile(), b = newMobile();
        String ta = register(a, "secret"), tb = register(b, "secret");
        // a sends b a friend request on the server first, so the request row already exists when a
        // logs in.
        call("POST", "/stp/message/friend", ta, "{\"receiver\":" + serverUser(b).get("id") + "}");
        ContentActivity main = login(a, "secret");
        main.findViewById(R.id.tv_tab_msg).performClick();
        ExchangeFragment msgTab = null;
        // Looks up the message tab's fragment by type among all support fragments of the main
        // page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ExchangeFragment) msgTab = (ExchangeFragment) f;
        final ExchangeFragment tab = msgTab;
        tab.getView().findViewById(R.id.tv_con).performClick();
        // Opens the contacts sub-tab, waits for the contacts fragment to create its view, and then
        // waits until its list shows 3 rows.
        final ListView contacts = (ListView) await(() -> tab.getContactsFragment().getView()).findViewById(R.id.lv_list_view);
        await(() -> contacts.getCount() == 3 ? true : null);
        List<JsonObject> requests = server.table("fmsgs");
        // b accepts the newest friend request on the server. a then gets notification 101, which
        // opens AddFriendActivity, and the contact list reloads to 4 rows.
        call("PUT", "/stp/message/" + requests.get(requests.size() - 1).get("id") + "/1", tb, null); // 服务器经传书助手告诉a
        assertEquals("对方已经同意了你的好友请求,点击查看", text(101));
        assertEquals(AddFriendActivity.class.getName(), tap(101).getComponent().getClassName());
        await(() -> contacts.getCount() == 4 ? true : null);

        // For these typed messages the notification id equals the msgType sent: 206 here and 201
        // below.
        receive(b, a, 206, null);
        assertEquals("对方已将书籍借出,点击查看", text(206));
        assertEquals(BorrowsActivity.class.getName(), tap(206).getComponent().getClassName());
        // Setting msg_config to 1 turns message notifications off, so the 201 message posts
        // nothing.
        SharedPrefs.putValue(main, "msg_config", 1);
        receive(b, a, 201, null);
        assertNull(notification(201));
    }

    /** K3: 登录在别处失效(403): 提示, 删掉token, 打开登录页 */
    @Test
    public void sessionExpiryOpensLogin() throws Exception {
        loginNewUser();
        // Deleting the session on the server makes the next request made with this token come back
        // as 403.
        call("DELETE", "/stp/session", HttpDealUtils.getToken(), null);
        // Opening the blacklist page makes a request with the dead token. The login page must
        // carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // context that is not an activity.
        Robolectric.buildActivity(BlackListActivity.class).setup();
        Intent next = started(LoginActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("您已在其他地方登陆,请重新登录", toast());
        assertEquals("fail", SharedPrefs.getValue(app(), "token", "fail"));
    }

    /** K4: 有新版本时提示更新; 更新服务下载安装包, 通知栏显示进度, 下完打开安装 */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // The versionCode is lowered before login, so the main page's update check finds the
        // server's 4.1.5 newer and shows its dialog.
        installed(29);
        loginNewUser();
        awaitDialog("发现新版本: 4.1.5");
        assertEquals("开始下载", nextToast(() -> clickDialog("马上更新")));
        // Tapping update must start UpdateService. Robolectric records the start without running
        // the service, so the test builds it and calls onStartCommand itself.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1);
        // Notification 0x55 shows download progress, with a maximum of 100.
        assertEquals("正在下载新版本", text(0x55));
        assertEquals(100, notification(0x55).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // The wait ends on the first started activity, which must be an ACTION_VIEW Intent with
        // the APK MIME type.
        Intent install = await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        // When the download is done, the same notification id switches to the install prompt.
        assertEquals("下载完成, 点击安装", text(0x55));
        File apk = new File(app().getExternalFilesDir("Download"), "超级传书.apk");
        // The Uri goes through the app's FileProvider authority with a download path. The file
        // saved in the external Download directory must hold exactly the expected bytes.
        assertEquals("com.syrania.exbook.fileprovider/download/超级传书.apk", install.getData().getAuthority() + install.getData().getPath());
        assertArrayEquals(Base64.getDecoder().decode("UEsDBBQAAAAIAP/+gA=="), Files.readAllBytes(apk.toPath()));
    }

    /** K4: 已是最新时启动不提示, 手动检查提示"已经是最新版本"; 新版本每次启动只提示一次 */
    @Test
    public void updateOfferedOncePerLaunch() throws Exception {
        loginNewUser();
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With the real versionCode, a manual check reports that the app is up to date, and no
        // update dialog has appeared at any point.
        assertEquals("已经是最新版本", nextToast(() -> about.findViewById(R.id.tv_check_update).performClick()));
        assertEquals(0, updateDialogs());

        installed(29); // 装的是旧版本时, 主页面打开就提示
        Robolectric.buildActivity(ContentActivity.class).setup();
        awaitDialog("发现新版本: 4.1.5");
        clickDialog(app().getString(R.string.cancel));
        // The new version was already offered in this launch, so a manual check from the About
        // page shows no second dialog and the count stays at 1.
        about.findViewById(R.id.tv_check_update).performClick();
        settle();
        assertEquals(1, updateDialogs());
        // A new splash start counts as a new launch. The main page it opens offers the update
        // again, which brings the count to 2.
        Robolectric.buildActivity(SplashActivity.class).setup(); // 再次启动
        Robolectric.buildActivity(ContentActivity.class, started(ContentActivity.class)).setup();
        await(() -> updateDialogs() == 2 ? true : null);
    }
}
