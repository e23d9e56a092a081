// Stand-in for the FileDownloader library's task states (completed is -3, as the project reads it).
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final byte pending = 1;
    public static final byte started = 6;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte completed = -3;
    public static final byte error = -1;
}
