/*
 * Callback set the app gives to a banner ad; it also receives the all-sources-failed signal.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;

/**
 * banner广告的监听器
 */
public interface BannerAdListener extends OnLoadLowPriorityListener {
    void onCreate();

    void onAdReady();

    void onAdClose();

    void onAdShow();

    /**
     * The failure carries only a message text, not an error code.
     */
    void onAdFailed(String msg);

    void onAdClick();
}
