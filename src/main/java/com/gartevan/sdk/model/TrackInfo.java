/*
 * Holds the tracking beans used while an API ad is shown, one for each playback event. Each bean
 * stays null until set. The class is Serializable, so it can travel between components with the
 * ad.
 */
package com.gartevan.sdk.model;

import java.io.Serializable;

/**
 * 播放追踪：展示 API 广告时上报的追踪地址
 */
public class TrackInfo implements Serializable {

    /**
     * Reported when the ad is displayed.
     */
    private AdTrackingBean impressionBean;
    /**
     * Reported when the ad is clicked.
     */
    private AdTrackingBean clickBean;
    /**
     * Reported when video playback starts.
     */
    private AdTrackingBean videoStartBean;
    /**
     * Reported when video playback ends.
     */
    private AdTrackingBean videoEndBean;
    /**
     * Reported during video playback.
     */
    private AdTrackingBean videoPlayBean;
    /**
     * Reported when the video is closed.
     */
    private AdTrackingBean videoCloseBean;

    public AdTrackingBean getImpressionBean() {
        return impressionBean;
    }

    public void setImpressionBean(AdTrackingBean impressionBean) {
        this.impressionBean = impressionBean;
    }

    public AdTrackingBean getClickBean() {
        return clickBean;
    }

    public void setClickBean(AdTrackingBean clickBean) {
        this.clickBean = clickBean;
    }

    public AdTrackingBean getVideoStartBean() {
        return videoStartBean;
    }

    public void setVideoStartBean(AdTrackingBean videoStartBean) {
        this.videoStartBean = videoStartBean;
    }

    public AdTrackingBean getVideoEndBean() {
        return videoEndBean;
    }

    public void setVideoEndBean(AdTrackingBean videoEndBean) {
        this.videoEndBean = videoEndBean;
    }

    public AdTrackingBean getVideoPlayBean() {
        return videoPlayBean;
    }

    public void setVideoPlayBean(AdTrackingBean videoPlayBean) {
        this.videoPlayBean = videoPlayBean;
    }

    public AdTrackingBean getVideoCloseBean() {
        return videoCloseBean;
    }

    public void setVideoCloseBean(AdTrackingBean videoCloseBean) {
        this.videoCloseBean = videoCloseBean;
    }
}
