/*
 * Wraps one interstitial ad and, when it fails to load, swaps in the next lower-priority ad from
 * InterstitialAdFactory and loads it. The constructor and each swap register this wrapper as the
 * wrapped ad's low-priority listener. The wrapped ad's failure callback then calls execute(),
 * which repeats the swap until the factory returns null. Every other call is forwarded to
 * whichever ad is current, and all calls do nothing when no ad was given.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;

/**
 * 插屏广告降级包装，当前广告加载失败时继续load下一个低优先级广告源
 */
class FallbackInterstitialAd implements Task, InterstitialAdRef {
    private InterstitialAdRef currentAd;
    /**
     * Last timeout passed to loadAd(long). While it is 0, fallback ads are loaded with loadAd()
     * instead; for example, after loadAd(3000) a failing first ad leads to next.loadAd(3000).
     */
    long timeout;

    @SuppressWarnings("unused")
    private FallbackInterstitialAd() {

    }

    public FallbackInterstitialAd(InterstitialAdRef currentInterstitialAd) {
        if(currentInterstitialAd == null) {
            return;
        }
        this.currentAd = currentInterstitialAd;
        currentAd.setLoadLowPriorityListener(this);
    }

    @Override
    public void execute() {
        loadLowPriorityAd();
    }

    private void loadLowPriorityAd() {
        if(currentAd == null) {
            return;
        }
        // 失败之后继续load下一个插屏
        InterstitialAdRef lowPriorityAd = InterstitialAdFactory.getLowPriorityInterstitialAd(currentAd.getListener());
        if (lowPriorityAd == null) {
            if(getListener() != null) {
                getListener().onLoadLowPriorityFail();
            }
            StatisticsManager.getInstance().reportEvent1001(
                    "ALL_PLUGIN",
                    "1",
                    "3",
                    "ALL_AD_ID");
            return;
        }
        currentAd = lowPriorityAd;
        // Re-registering keeps the chain going: if this ad also fails, execute() runs again.
        currentAd.setLoadLowPriorityListener(this);
        if(timeout > 0) {
            currentAd.loadAd(timeout);
        } else {
            currentAd.loadAd();
        }
    }

    @Override
    public void loadAd() {
        if(currentAd == null) {
            return;
        }
        currentAd.loadAd();
    }

    @Override
    public void loadAd(long timeout) {
        if(currentAd == null) {
            return;
        }
        this.timeout = timeout;
        currentAd.loadAd(timeout);
    }

    @Override
    public void showAd() {
        if(currentAd == null) {
            return;
        }
        if (MobAdBootstrap.delayTimes > 0) {
            // The runnable reads currentAd when it runs, so an ad swapped in during the delay is
            // the one shown.
            MobAdBootstrap.mainHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            currentAd.showAd();
                        }
                    }, MobAdBootstrap.delayTimes);
        } else {
            currentAd.showAd();
        }
    }

    @Override
    public void destroy() {
        if(currentAd == null) {
            return;
        }
        currentAd.destroy();
    }

    @Override
    public void onResume() {
        if(currentAd == null) {
            return;
        }
        currentAd.onResume();
    }

    @Override
    public void setAdListener(InterstitialAdListener listener) {
        if(currentAd == null) {
            return;
        }
        currentAd.setAdListener(listener);
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        // do nothing
    }

    @Override
    public InterstitialAdListener getListener() {
        if(currentAd == null) {
            return null;
        }
        return currentAd.getListener();
    }
}
