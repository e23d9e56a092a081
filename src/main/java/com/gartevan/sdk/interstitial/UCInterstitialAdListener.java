/*
 * UC counterpart of the interstitial listener; it differs in that onADReceive carries the loaded
 * ad object.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;

/**
 * UC插屏广告的监听器，UC的库直接回调此接口；广告对象随 onADReceive 送达
 */
public interface UCInterstitialAdListener {

    /**
     * The ad object passed here is the one the caller must keep in order to show it.
     */
    void onADReceive(Object ad);

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onLoadLowPriorityFail();
}
