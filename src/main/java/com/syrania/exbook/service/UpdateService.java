package com.syrania.exbook.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 后台下载新版本安装包, 通知栏显示进度, 下完交给系统安装器, 然后结束自己.
 * extras: Key_App_Name(应用名, 也是文件名), Key_Down_Url(安装包地址).
 */
public class UpdateService extends Service {

    /**
     * One id is shared by the progress, success and failure states, so each notify replaces the
     * one before it.
     */
    private static final int NOTIFY_ID = 0x55;
    private static final String CHANNEL_ID = "update";

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private HttpHandler<File> handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 正在下载时再次启动不重复下载
        if (intent == null || handler != null) {
            return START_NOT_STICKY;
        }
        String appName = intent.getStringExtra("Key_App_Name").trim();
        String url = intent.getStringExtra("Key_Down_Url");
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk");
        // Removes an earlier file of the same name before the new download writes to that path.
        apk.delete();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that, the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setContentText("正在下载新版本")
                .setOngoing(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_ID, builder.build());

        // With autoResume and autoRename both false, xUtils writes a new file at exactly this
        // path.
        handler = new HttpUtils().download(url, apk.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Worked example: 3 MB of 12 MB gives 25. An unknown total (0 or less) reports 0,
                // and the bar switches to indeterminate.
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                builder.setProgress(100, percent, total <= 0).setContentText("正在下载新版本 " + percent + "%");
                notificationManager.notify(NOTIFY_ID, builder.build());
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The same intent backs the notification tap and is also launched at once, so the
                // installer opens right away and can be reopened from the notification.
                Intent install = installIntent(responseInfo.result);
                PendingIntent pending = PendingIntent.getActivity(UpdateService.this, 0, install,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                finish("下载完成, 点击安装", android.R.drawable.stat_sys_download_done, pending);
                startActivity(install);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                finish("新版本下载失败", android.R.drawable.stat_notify_error, null);
                ToastUtils2.showToast("新版本下载失败,请稍后重试");
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * From API 24 a file URI cannot be handed to another app, so the APK is shared through
     * FileProvider under the authority packageName + ".fileprovider" and the installer gets read
     * permission. Older versions use a plain file URI.
     */
    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Clears the ongoing flag and the progress bar, lets a tap dismiss the notification, sets the
     * final icon, text and optional tap intent under the same id, and then stops the service.
     */
    private void finish(String text, int icon, PendingIntent click) {
        builder.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false)
                .setSmallIcon(icon).setContentText(text).setContentIntent(click);
        notificationManager.notify(NOTIFY_ID, builder.build());
        stopSelf();
    }
}
