package com.gartevan.sdk.banner;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;

/**
 * banner listener handed to the UC library; the ad object arrives through onAdReady.
 */
public interface UCBannerAdListener extends OnLoadLowPriorityListener {
    void onCreate();

    void onAdReady(Object ad);

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdFailed(String msg);
}
