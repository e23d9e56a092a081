/*
 * Holds the state of one ad-driven app download: the URL, download ID, package name and a tracking
 * bean for each stage. It is Serializable, so it can be passed whole between components. Each
 * stage bean stays null until its setter is called.
 */
package com.gartevan.sdk.model;

import java.io.Serializable;

/**
 * 下载安装过程中的追踪信息
 */
public class DownloadInfo implements Serializable {
    private String downUrl;
    /**
     * Can be set but has no getter in this class.
     */
    private int downloadId;
    private String packageName;
    /**
     * Reported when the download starts.
     */
    private AdTrackingBean downStartBean;
    /**
     * Reported when the download finishes.
     */
    private AdTrackingBean downEndBean;
    /**
     * Reported when installation starts.
     */
    private AdTrackingBean installStartBean;
    /**
     * Reported when installation ends.
     */
    private AdTrackingBean installEndBean;
    /**
     * Reported when the installed app is activated.
     */
    private AdTrackingBean activeBean;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AdTrackingBean getDownStartBean() {
        return downStartBean;
    }

    public void setDownStartBean(AdTrackingBean downStartBean) {
        this.downStartBean = downStartBean;
    }

    public AdTrackingBean getDownEndBean() {
        return downEndBean;
    }

    public void setDownEndBean(AdTrackingBean downEndBean) {
        this.downEndBean = downEndBean;
    }

    public AdTrackingBean getInstallStartBean() {
        return installStartBean;
    }

    public void setInstallStartBean(AdTrackingBean installStartBean) {
        this.installStartBean = installStartBean;
    }

    public AdTrackingBean getInstallEndBean() {
        return installEndBean;
    }

    public void setInstallEndBean(AdTrackingBean installEndBean) {
        this.installEndBean = installEndBean;
    }

    public AdTrackingBean getActiveBean() {
        return activeBean;
    }

    public void setActiveBean(AdTrackingBean activeBean) {
        this.activeBean = activeBean;
    }
}
