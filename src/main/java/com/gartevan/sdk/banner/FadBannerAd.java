/*
 * Wraps a banner created by the F4399 library through BannerPluginBridge, turning its callbacks
 * into BannerAdListener calls and statistics events. Construction is posted to the main handler,
 * where the listener is registered and the ad is then created; the library hands the view back
 * through onCreate. A failure runs the low-priority task, which LowPriorityBannerAd sets so the
 * next queued ad can be tried.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;

class FadBannerAd implements BannerAdRef {

    private BannerAdListener listener;
    private String posId;
    private Object adObject;
    private View adView;
    private Task lowPriorityListener;

    public FadBannerAd(final Activity activity, String posId, final BannerAdListener listener) {
        this.posId = posId;
        // Posted so that creation runs on the main thread; until it has run and onCreate has
        // delivered a view, getAdView returns null.
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener reaches the static LoadManager before createBannerAd runs, so
                // callbacks raised during creation have a receiver.
                setAdListener(listener);
                adObject = BannerPluginBridge.createF4399BannerAd(activity, FadBannerAd.this.posId);
            }
        });
    }

    @Override
    public void setAdListener(final BannerAdListener listener) {
        this.listener = listener;
        BannerPluginBridge.setF4399BannerListener(new F4399BannerAdListener(){
            @Override
            public void onCreate(View view) {
                adView = view;
                if (listener != null) listener.onCreate();
            }

            @Override
            public void onAdReady() {
                if (listener != null) listener.onAdReady();
                // The event codes match those GadBannerAd sends for the same callbacks.
                StatisticsManager.getInstance().reportEvent1005("FadPlugin","1","1",posId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onAdShow() {
                if (listener != null) listener.onAdShow();
                StatisticsManager.getInstance().reportEvent1005("FadPlugin","2","1",posId);
            }

            @Override
            public void onAdFailed(String msg) {
                if (listener != null) listener.onAdFailed(msg);
                // Hands control to the fallback only after the caller's listener has seen the
                // failure.
                if (lowPriorityListener != null) lowPriorityListener.execute();
                StatisticsManager.getInstance().reportEvent1005("FadPlugin","1","2",posId);
            }

            @Override
            public void onAdClick() {
                if (listener != null) listener.onAdClick();
                StatisticsManager.getInstance().reportEvent1005("FadPlugin","3","0",posId);
            }

            @Override
            public void onLoadLowPriorityFail() {

            }
        });

    }

    @Override
    public View getAdView() {
        // Both the created object and the view from onCreate are needed; if either is missing the
        // result is null.
        if (adObject == null) return null;
        return adView;
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void setRefresh(int interval) {

    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        this.lowPriorityListener = task;
    }

    @Override
    public BannerAdListener getListener() {
        return listener;
    }
}
