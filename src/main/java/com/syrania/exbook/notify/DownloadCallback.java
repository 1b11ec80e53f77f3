package com.syrania.exbook.notify;

import com.syrania.exbook.bean.DownloadInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 下载列表的持有者(下载中心页使用), 由 download.DownloadManager 实现.
 */
public interface DownloadCallback {

    /** 全部下载记录(活动列表, 删除后即反映) */
    List<DownloadInfo> getDownloads();

    /** 停止并删除一条下载及其文件 */
    void removeDownload(DownloadInfo info) throws DbException;
}
