/*
 * Makes the Robolectric application look like a freshly started device process before the app's
 * own startup runs. It puts the app's own process into the shadow ActivityManager's running list
 * and points the ChatHelper singleton at this application. It then empties or nulls the static
 * caches, singletons and flags of app and library classes. Tests share one class loading, so
 * without these resets state would carry over from one test to the next. Every reset comes before
 * super.onCreate(), so the app's startup builds its state on the cleared fields.
 */
package com.syrania.exbook;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;

import com.lidroid.xutils.DbUtils;
import com.syrania.exbook.em.sdk.chat.ChatUserCache;
import com.syrania.exbook.em.sdk.db.EaseContactDao;
import com.syrania.exbook.notify.MessageNotifier;
import com.syrania.exbook.request.SocialRequest;
import com.syrania.exbook.service.DownloadService;
import com.syrania.exbook.utils.ChatHelper;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric上的宿主设置: 设备上应用自己的进程总在运行列表里, Robolectric的列表默认为空。
 */
public class HostApp extends MyApp {

    @Override
    public void onCreate() {
        // Describes the current process by package name and pid, the way a device reports the
        // app's own process.
        RunningAppProcessInfo info = new RunningAppProcessInfo(getPackageName(), Process.myPid(), null);
        // setProcesses replaces the shadow's list with exactly this one entry.
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // 设备上每次启动是新进程, ChatHelper加载时取到的是这个应用; Robolectric的各个测试共用一次类加载
        ReflectionHelpers.setField(ChatHelper.getInstance(), "context", this);
        // 同理, 新进程里各单例、缓存和静态状态都从头开始, 不留上一个测试的页面、数据库和提示
        for (String f : new String[]{"activities", "chatActivities"}) ((Collection<?>) ReflectionHelpers.getStaticField(ToastUtils.class, f)).clear();
        ReflectionHelpers.setStaticField(ToastUtils.class, "currentActivity", null);
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DbUtils.class, "daoMap")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ChatUserCache.class, "users")).clear();
        ReflectionHelpers.setStaticField(DbHelper.class, "userDbUtils", null);
        ReflectionHelpers.setStaticField(EaseContactDao.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(CircleImageUtils.class, "bitmapUtils", null);
        ReflectionHelpers.setStaticField(DownloadService.class, "downloadManager", null);
        ReflectionHelpers.setStaticField(SocialRequest.class, "instance", null);
        // MessageNotifier gets a newly constructed instance rather than null; ReflectionHelpers
        // calls the constructor even if it is not public.
        ReflectionHelpers.setStaticField(MessageNotifier.class, "instance", ReflectionHelpers.callConstructor(MessageNotifier.class));
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // A ButterKnife click sets this flag false until a posted task sets it back, so forcing it
        // true keeps a leftover false from swallowing the next test's first click.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Runs last so the app's own initialisation sees only the reset state.
        super.onCreate();
    }
}
