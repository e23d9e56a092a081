/*
 * Banner listener variant where the loaded ad object arrives through onAdReady instead of
 * onCreate.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;

/**
 * 交给UC库的banner广告的监听器，广告对象由onAdReady传来
 */
public interface UCBannerAdListener extends OnLoadLowPriorityListener {
    void onCreate();

    void onAdReady(Object ad);

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdFailed(String msg);
}
