// Stand-in for the NoHttp library: the download queue (DownloadQueue); this app only creates and holds it.
package com.yolanda.nohttp.download;

public class d {

    private final int threadPoolSize;

    public d(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
