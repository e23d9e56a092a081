/*
 * App-facing handle of one interstitial ad: load, show, lifecycle, listener and fallback task. The
 * timeout overload lets the caller bound the load.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.common.Task;

/**
 * 插屏广告的引用，由 {@link InterstitialAdFactory} 创建
 */
public interface InterstitialAdRef {

    void loadAd();

    void loadAd(long timeout);

    void showAd();

    void destroy();

    void onResume();

    void setAdListener(InterstitialAdListener listener);

    /**
     * 当前广告源失败时执行的降级任务
     */
    void setLoadLowPriorityListener(Task listener);

    InterstitialAdListener getListener();
}
