package com.syrania.exbook;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;

import com.syrania.exbook.utils.ChatHelper;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric上的宿主设置: 设备上应用自己的进程总在运行列表里, Robolectric的列表默认为空。
 */
public class HostApp extends MyApp {

    @Override
    public void onCreate() {
        RunningAppProcessInfo info = new RunningAppProcessInfo(getPackageName(), Process.myPid(), null);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // 设备上每次启动是新进程, ChatHelper加载时取到的是这个应用; Robolectric的各个测试共用一次类加载
        ReflectionHelpers.setField(ChatHelper.getInstance(), "context", this);
        super.onCreate();
    }
}
