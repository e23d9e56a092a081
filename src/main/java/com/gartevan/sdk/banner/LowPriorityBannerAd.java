/*
 * Wraps the current banner and swaps in the next queued one when it fails. It registers itself as
 * the inner ad's low-priority task, and the inner ad's failure callback calls execute. That asks
 * BannerAdFactory for the next ad; it then destroys the old ad and rewires the new one, or reports
 * that no fallback remains.
 */
package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;

/**
 * description：支持底banner低优先级插件的banner广告
 */
class LowPriorityBannerAd implements BannerAdRef, Task {

    private LowPriorityBannerAd(){}

    private BannerAdRef innerAd;

    public LowPriorityBannerAd(BannerAdRef bannerAd) {
        // A null ad leaves innerAd null, so every method does nothing or returns null.
        if (bannerAd == null)
            return;
        this.innerAd = bannerAd;
        this.innerAd.setLoadLowPriorityListener(this);
    }

    @Override
    public void setAdListener(BannerAdListener listener) {
        if (innerAd != null) {
            innerAd.setAdListener(listener);
        }
    }

    @Override
    public View getAdView() {
        if (innerAd != null) {
            return innerAd.getAdView();
        }
        return null;
    }

    @Override
    public void destroyAd() {
        if (innerAd != null) {
            innerAd.destroyAd();
        }
    }

    @Override
    public void setRefresh(int interval) {
        if (innerAd != null) {
            innerAd.setRefresh(interval);
        }
    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        // Ignored, because the wrapper is itself the fallback task for its inner ad.
        return;
    }

    @Override
    public BannerAdListener getListener() {
        if (innerAd != null) {
            return innerAd.getListener();
        }
        return null;
    }

    @Override
    public void execute() {
        loadLowPriorityBanner();
    }

    private void loadLowPriorityBanner() {
        if (innerAd == null)
            return;
        // Passes on the current listener so the replacement reports to the same caller.
        BannerAdRef realBannerAd = BannerAdFactory.getLowPriorityBannerAd(innerAd.getListener());
        if (realBannerAd == null) {
            if (getListener() != null) {
                getListener().onLoadLowPriorityFail();
            }
        StatisticsManager.getInstance().reportEvent1005("ALL_PLUGIN","1","3","ALL_AD_ID");

        } else {
            // The old ad is destroyed before the swap, and the wrapper registers on the new one so
            // that a further failure continues down the queue.
            this.innerAd.destroyAd();
            this.innerAd = realBannerAd;
            this.innerAd.setLoadLowPriorityListener(this);
        }
    }

}
