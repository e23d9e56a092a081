/*
 * Settings of one ad SDK plugin: the app ID, the plugin name and an array of position IDs for each
 * ad type.
 */
package com.gartevan.sdk.model;

/**
 * 一个广告SDK插件的参数: AppId 与各类广告位
 */
public class SdkModel {
    /**
     * Every field is null until set, including every position array.
     */
    private String appId;
    private String pluginName;
    private String[] bannerPoi;
    private String[] interstitialPoi;
    private String[] rewardVideoPoi;
    private String[] splashPoi;
    private String[] nativePoi;
    private String[] nativeTempletPoi;

    /**
     * Leaves every field null.
     */
    public SdkModel() {
    }

    public SdkModel(String appId, String pluginName) {
        this.appId = appId;
        this.pluginName = pluginName;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Unlike the other setters, it returns this, so it can be chained after the two-argument
     * constructor.
     */
    public SdkModel setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String[] getBannerPoi() {
        return bannerPoi;
    }

    /**
     * Stores the caller's array reference without copying it.
     */
    public void setBannerPoi(String[] bannerPoi) {
        this.bannerPoi = bannerPoi;
    }

    public String[] getInterstitialPoi() {
        return interstitialPoi;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void setInterstitialPoi(String[] interstitialPoi) {
        this.interstitialPoi = interstitialPoi;
    }

    public String[] getRewardVideoPoi() {
        return rewardVideoPoi;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void setRewardVideoPoi(String[] rewardVideoPoi) {
        this.rewardVideoPoi = rewardVideoPoi;
    }

    public String[] getSplashPoi() {
        return splashPoi;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void setSplashPoi(String[] splashPoi) {
        this.splashPoi = splashPoi;
    }

    public String[] getNativePoi() {
        return nativePoi;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void setNativePoi(String[] nativePoi) {
        this.nativePoi = nativePoi;
    }

    public String[] getNativeTempletPoi() {
        return nativeTempletPoi;
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void setNativeTempletPoi(String[] nativeTempletPoi) {
        this.nativeTempletPoi = nativeTempletPoi;
    }
}
