// Stand-in for the FileDownloader library (not served by any registry): a working downloader
// that fetches over HTTP on a worker thread and reports to its listener on the main thread.
package com.liulishuo.filedownloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private static final FileDownloader impl = new FileDownloader();
    final Map<Integer, Byte> statuses = new ConcurrentHashMap<>();

    public static FileDownloader getImpl() {
        return impl;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    /** The status of the task for this url and path; 0 when there is none. */
    public byte getStatus(String url, String path) {
        Byte status = statuses.get(BaseDownloadTask.idOf(url, path));
        return status == null ? 0 : status;
    }
}
