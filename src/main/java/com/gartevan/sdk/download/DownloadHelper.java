/*
 * Starts file downloads through the FileDownloader library and queries their status by url and
 * save path. download attaches a DownloadTaskListener that carries the DownloadInfo through the
 * task's callbacks.
 */
package com.gartevan.sdk.download;

import com.gartevan.sdk.model.DownloadInfo;
import com.gartevan.sdk.util.LogUtil;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

public class DownloadHelper {

    /**
     * 下载文件
     */
    public static void download(String url, String pathName, DownloadInfo downloadInfo) {
        LogUtil.i("downtest url="+url+" save="+pathName);
        // Downloads are never restricted to Wi-Fi.
        startDownload(url, pathName, new DownloadTaskListener(downloadInfo), false);
    }

    private static void startDownload(String url, String path, FileDownloadListener listener, boolean wifiRequired) {
        FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setWifiRequired(wifiRequired)
                .setListener(listener)
                .start();
    }

    /**
     * 检查文件是否下载完成
     */
    public static boolean isCompleted(String path, String url) {
        // These methods take path then url, while getStatus takes url first, so the arguments are
        // swapped when passed on.
        LogUtil.i("checkCompleted="+FileDownloader.getImpl().getStatus(url, path));
        return FileDownloadStatus.completed == FileDownloader.getImpl().getStatus(url, path);
    }

    /**
     * 任务是否处于等待或下载中
     */
    public static boolean isDownloading(String path,String url){
        byte status = FileDownloader.getImpl().getStatus(url, path);

        // Waiting and active states count as downloading; completed, paused, error and any other
        // state give false.
        if (status == FileDownloadStatus.started || status == FileDownloadStatus.pending || status == FileDownloadStatus.connected || status == FileDownloadStatus.progress) {
            return true;
        }
        return false;
    }
}
