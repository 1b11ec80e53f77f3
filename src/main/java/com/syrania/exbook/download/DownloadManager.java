/*
 * Keeps the in-memory list of DownloadInfo records in step with a download.db table. A new
 * download gets the next id, is started with HttpUtils and is then stored; resume restarts and
 * updates the record; stop and remove cancel the handler first. Every transfer runs through
 * ManagerCallBack, which writes state and progress to the table before passing each event on to
 * the page callback. getDownloads returns the live list.
 */
package com.syrania.exbook.download;

import android.content.Context;

import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.notify.DownloadCallback;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子书下载管理: 下载记录存在 download.db, 进度和状态随下载更新, 可暂停, 续传, 删除.
 * 由 DownloadService 持有唯一实例.
 */
public class DownloadManager implements DownloadCallback {

    private final DbUtils db;
    private final List<DownloadInfo> downloads;

    public DownloadManager(Context appContext) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(appContext);
        config.setDbName("download.db");
        db = DbUtils.create(config);
        List<DownloadInfo> saved = null;
        try {
            saved = db.findAll(DownloadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed or null query leaves an empty list rather than null, so later loops need no
        // null check.
        downloads = saved == null ? new ArrayList<DownloadInfo>() : saved;
        // 上次进程结束时没下完的, 记为暂停, 可续传
        for (DownloadInfo info : downloads) {
            // Records left running or with no state become CANCELLED so that they count as paused.
            // The change is made in memory only and reaches the table on the next update.
            if (info.getState() == null || isRunning(info.getState())) {
                info.setState(HttpHandler.State.CANCELLED);
            }
        }
    }

    @Override
    public List<DownloadInfo> getDownloads() {
        return downloads;
    }

    /** 按电子书 id 找下载记录, 没有时为 null */
    public DownloadInfo getDownloadInfo(String eBookId) {
        for (DownloadInfo info : downloads) {
            // eBookId must be non-null; if several records share it, the first one in list order
            // is returned.
            if (eBookId.equals(info.geteBookId())) {
                return info;
            }
        }
        return null;
    }

    public void addNewDownload(String eBookId, String url, String fileName, String target,
                               boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        long id = 0;
        // The next id is one more than the largest existing id: ids 2 and 5 give 6, and an empty
        // list gives 1.
        for (DownloadInfo d : downloads) {
            id = Math.max(id, d.getId());
        }
        info.setId(id + 1);
        info.seteBookId(eBookId);
        info.setDownloadUrl(url);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        // The download starts before the save, so a DbException from save leaves the download
        // running and listed but not stored.
        start(info, callback);
        downloads.add(info);
        db.save(info);
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        // Creates a new handler; with autoResume set, HttpUtils continues from the bytes already
        // in the target file.
        start(info, callback);
        db.update(info);
    }

    public void stopDownload(DownloadInfo info) throws DbException {
        HttpHandler<File> handler = info.getHandler();
        if (handler != null) {
            handler.cancel();
        }
        // The state is set and saved even when there is no handler, as for records restored from
        // the table.
        info.setState(HttpHandler.State.CANCELLED);
        db.update(info);
    }

    @Override
    public void removeDownload(DownloadInfo info) throws DbException {
        HttpHandler<File> handler = info.getHandler();
        if (handler != null) {
            handler.cancel();
        }
        // Removes the list entry, then the table row, then the saved file. The delete result is
        // not checked, so a missing file is ignored.
        downloads.remove(info);
        db.delete(info);
        if (info.getFileSavePath() != null) {
            new File(info.getFileSavePath()).delete();
        }
    }

    /** 停止所有正在进行的下载 */
    public void stopAllDownload() throws DbException {
        // stopDownload does not change the list, so this loop raises no
        // ConcurrentModificationException.
        for (DownloadInfo info : downloads) {
            if (isRunning(info.getState())) {
                stopDownload(info);
            }
        }
    }

    private static boolean isRunning(HttpHandler.State state) {
        return state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                || state == HttpHandler.State.LOADING;
    }

    private void start(DownloadInfo info, RequestCallBack<File> callback) {
        // Each download gets its own HttpUtils, and ManagerCallBack wraps the caller's callback so
        // the record is saved before the page sees each event.
        HttpHandler<File> handler = new HttpUtils().download(info.getDownloadUrl(), info.getFileSavePath(),
                info.isAutoResume(), info.isAutoRename(), new ManagerCallBack(info, callback));
        info.setHandler(handler);
        // The handler's initial state is copied so the record shows it before any callback fires.
        info.setState(handler.getState());
    }

    /** 先记下进度和状态, 再转给页面的回调 */
    private class ManagerCallBack extends RequestCallBack<File> {
        private final DownloadInfo info;
        private final RequestCallBack<File> base;

        ManagerCallBack(DownloadInfo info, RequestCallBack<File> base) {
            this.info = info;
            this.base = base;
        }

        /**
         * Database errors are printed and swallowed, so a failed write never stops the transfer or
         * the page callback.
         */
        private void save(HttpHandler.State state) {
            info.setState(state);
            try {
                db.update(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            save(HttpHandler.State.STARTED);
            if (base != null) base.onStart();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Length and progress are written on every progress event, so each tick costs one
            // table update.
            info.setFileLength(total);
            info.setProgress(current);
            save(HttpHandler.State.LOADING);
            if (base != null) base.onLoading(total, current, isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            if (responseInfo.result != null) {
                // The path is replaced with the file actually written, which can differ when
                // autoRename is set.
                info.setFileSavePath(responseInfo.result.getAbsolutePath());
            }
            save(HttpHandler.State.SUCCESS);
            if (base != null) base.onSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            save(HttpHandler.State.FAILURE);
            if (base != null) base.onFailure(error, msg);
        }

        @Override
        public void onCancelled() {
            save(HttpHandler.State.CANCELLED);
            if (base != null) base.onCancelled();
        }
    }
}
