/*
 * Hosts a plugin banner inside a FrameLayout container that this class creates and hands to
 * BannerPluginBridge. The constructor registers the listener with the bridge immediately. Building
 * the container, firing onCreate and requesting the ad happen later on the main handler. The
 * plugin's ad object reaches this class only through onAdReady and is then used by destroyAd via
 * reflection. Bridge events go to the BannerAdListener and StatisticsManager, and failures also
 * run the optional low-priority Task.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;

import java.lang.reflect.Method;

/**
 * UC
 */
class UcBannerAd implements BannerAdRef {

    private BannerAdListener listener;
    private FrameLayout adView;
    /**
     * Set only by onAdReady; it stays null if the ad never became ready, in which case destroyAd
     * does nothing.
     */
    private Object adObject;
    private String slotId;
    private Task lowPriorityListener;

    public UcBannerAd(final Activity activity, final String slotId, final BannerAdListener listener) {
        this.slotId = slotId;
        setAdListener(listener);
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adView = new FrameLayout(activity);
                // Full width, with height taken from the content, so the container grows to the
                // banner's height.
                adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                if (UcBannerAd.this.listener != null) {
                    UcBannerAd.this.listener.onCreate();
                }
                BannerPluginBridge.createUcBannerAd(activity, slotId, adView);
            }
        });
    }

    @Override
    public void setAdListener(final BannerAdListener listener) {
        this.listener = listener;
        BannerPluginBridge.setUcBannerListener(new UCBannerAdListener() {
            @Override
            public void onAdReady(Object obj) {
                adObject = obj;
                if (listener != null) {
                    listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("UCadPlugin", "1", "1", slotId);

            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1005("UCadPlugin", "2", "1", slotId);

            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1005("UCadPlugin", "3", "0", slotId);

            }

            @Override
            public void onAdFailed(String errorCode) {
                if (listener != null) {
                    listener.onAdFailed(errorCode);
                }
                if (UcBannerAd.this.lowPriorityListener != null) {
                    UcBannerAd.this.lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("UCadPlugin", "1", "2", slotId);
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onLoadLowPriorityFail() {

            }
        });
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            return null;
        }
        return adView;
    }

    @Override
    public void destroyAd() {
        if (adObject == null) return;
        try {
            Method method = adObject.getClass().getMethod("closeAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public BannerAdListener getListener() {
        return listener;
    }

    @Override
    public void setRefresh(int seconds) {
    }

}
