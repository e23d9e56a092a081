// Stand-in for the FileDownloader library's task: one HTTP GET to a file, on a worker thread.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP GET on a new thread and reports to the listener on the main thread. Unlike the
 * FileDownloader library, setWifiRequired here ignores its flag, and progress is reported just
 * once, after the whole body is written, rather than as bytes arrive.
 */
public class BaseDownloadTask {
    private final FileDownloader downloader;
    private final String url;
    private String path;
    private FileDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    static int idOf(String url, String path) {
        return (url + "|" + path).hashCode();
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setWifiRequired(boolean wifiRequired) {
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int getId() {
        return idOf(url, path);
    }

    public String getPath() {
        return path;
    }

    public int start() {
        Byte status = downloader.statuses.get(getId());
        if (status != null && status > 0) {
            listener.warn(this);
            return getId();
        }
        downloader.statuses.put(getId(), FileDownloadStatus.pending);
        listener.pending(this, 0, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
        return getId();
    }

    private void download() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            final int total = conn.getContentLength();
            File file = new File(path);
            file.getParentFile().mkdirs();
            int soFar = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; soFar += n) {
                    out.write(buf, 0, n);
                }
            }
            final int done = soFar;
            post(FileDownloadStatus.progress, new Runnable() {
                @Override
                public void run() {
                    listener.progress(BaseDownloadTask.this, done, total);
                }
            });
            post(FileDownloadStatus.completed, new Runnable() {
                @Override
                public void run() {
                    listener.completed(BaseDownloadTask.this);
                }
            });
        } catch (final Exception e) {
            post(FileDownloadStatus.error, new Runnable() {
                @Override
                public void run() {
                    listener.error(BaseDownloadTask.this, e);
                }
            });
        }
    }

    private void post(final byte status, final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                downloader.statuses.put(getId(), status);
                callback.run();
            }
        });
    }
}
