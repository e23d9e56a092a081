/*
 * Handle for one banner returned to the app, covering its view, listener, refresh, fallback task
 * and teardown.
 */
package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.common.Task;

/**
 * 底banner广告的引用，由{@link BannerAdFactory}返回
 */
public interface BannerAdRef {
    void setAdListener(BannerAdListener listener);

    View getAdView();

    void destroyAd();

    void setRefresh(int interval);

    void setLoadLowPriorityListener(Task task);

    BannerAdListener getListener();
}
