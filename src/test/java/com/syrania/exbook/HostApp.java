package com.syrania.exbook;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;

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
        super.onCreate();
    }
}
