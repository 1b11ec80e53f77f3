// Stand-in for the NoHttp library: the download queue (DownloadQueue); this app only creates and holds it.
package com.yolanda.nohttp.download;

public class DownloadQueue {

    private final int threadPoolSize;

    public DownloadQueue(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
