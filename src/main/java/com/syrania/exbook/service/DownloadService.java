/*
 * Keeps one process-wide DownloadManager in a static field and ties it to a started service, so
 * downloads keep running after pages close. The first call to getDownloadManager builds the
 * manager on the application context and starts this service. When the service is destroyed,
 * onDestroy stops every download under the same class lock.
 */
package com.syrania.exbook.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.syrania.exbook.download.DownloadManager;
import com.lidroid.xutils.exception.DbException;

/**
 * 持有唯一的 DownloadManager; 第一次取用时启动本服务, 让下载在页面关闭后继续.
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    /**
     * The method is synchronized on the class, the same lock that onDestroy takes, so two first
     * callers cannot build two managers.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            Context appContext = context.getApplicationContext();
            downloadManager = new DownloadManager(appContext);
            appContext.startService(new Intent(appContext, DownloadService.class));
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // 服务被结束时停掉进行中的下载并记下状态, 以后可续传
        synchronized (DownloadService.class) {
            if (downloadManager != null) {
                try {
                    downloadManager.stopAllDownload();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }
}
