/*
 * Receives FileDownloader callbacks for one download and updates its DownloadInfo. Most callbacks
 * only record the task id. completed also sends the download-end tracking requests, reads the
 * package name from the saved APK and starts installation.
 */
package com.gartevan.sdk.download;

import com.gartevan.sdk.http.HttpClient;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.model.DownloadInfo;
import com.gartevan.sdk.util.ApkUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DownloadTaskListener extends FileDownloadListener {

    private DownloadInfo downloadInfo;

    public DownloadTaskListener(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // The id is recorded on each state change, so DownloadInfo always carries the id of its
        // task.
        downloadInfo.setDownloadId(task.getId());
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        downloadInfo.setDownloadId(task.getId());
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        //上报下载完成的追踪码
        if (downloadInfo.getDownEndBean().getTracking_url() != null) {
            // One GET request per tracking url; a null list sends none. These run before the
            // package name is read and installation begins.
            for (String url : downloadInfo.getDownEndBean().getTracking_url()) {
                HttpClient.create().get(null, url);
            }
        }

        //获取包名传出去
        downloadInfo.setPackageName(ApkUtil.getPackageNameFromApk(MobAdBootstrap.appContext, task.getPath()));
        //开始安装apk文件
        ApkUtil.installApk(MobAdBootstrap.appContext, task.getPath(), downloadInfo);
        // The id is recorded only after installation has been started.
        downloadInfo.setDownloadId(task.getId());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        downloadInfo.setDownloadId(task.getId());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // A failed download records only the task id; no tracking request is sent.
        downloadInfo.setDownloadId(task.getId());
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }

}
