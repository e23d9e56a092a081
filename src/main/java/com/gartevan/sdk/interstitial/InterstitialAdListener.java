/*
 * Full event set of an interstitial ad, from receipt to close.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;

/**
 * 插屏广告的监听器；4399与魅族的库直接回调此接口
 */
public interface InterstitialAdListener {

    void onADReceive();

    /**
     * The AdError passed here carries the failure reason of the current source.
     */
    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    /**
     * 优先级队列中已无可加载的广告
     */
    void onLoadLowPriorityFail();
}
