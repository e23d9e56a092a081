/*
 * Adapts a reward video ad from an optional library to RewardVideoAdRef. Each load goes through
 * UcLoadManagerBridge with a new listener. That listener stores the ad object the library returns
 * on load, keeps the loaded flag, relays events to the app's listener with StatisticsManager
 * reports, and runs the fallback Task on error. showAd calls showAd on the stored object by
 * reflection.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

class UcRewardVideoAd implements RewardVideoAdRef {

    /**
     * Set true by onAdLoad and false by onError; isReady returns it as it stands.
     */
    private boolean loaded = false;
    private RewardVideoListener listener;
    private Task loadLowPriorityListener;
    private Activity activity;
    private String adSlotId;
    /**
     * Comes from the library's onAdLoad and is null until then. A later error does not clear it,
     * so showAd can still reach an earlier ad.
     */
    private Object adObject;

    public UcRewardVideoAd(Activity activity, String adSlotId, RewardVideoListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.adSlotId = adSlotId;
    }

    /**
     * The listener parameter receives the same field value from loadAd, so events go to the app's
     * listener given at construction.
     */
    private void loadUcAd(Activity activity, final String slotId, final RewardVideoListener listener) {

        // If the reflected call itself fails, the bridge calls onError on this listener, so a
        // missing library also triggers the fallback Task.
        UcLoadManagerBridge.requestUcRewardVideo(activity, slotId, new UCRewardVideoListener() {
            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "5", "1", slotId);
            }

            @Override
            public void onAdLoad(Object obj) {
                adObject = obj;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoad();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "1", "1", slotId);
            }

            // The error reaches the app unchanged, without the plugin tag the other adapters
            // append.
            @Override
            public void onError(AdError adError) {
                loaded = false;
                if (listener != null) {
                    listener.onError(adError);
                }
                if (loadLowPriorityListener != null) {
                    loadLowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "1", "2", slotId);
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "3", "0", slotId);
            }

            @Override
            public void onAdExpose() {
                if (listener != null) {
                    listener.onAdExpose();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "4", "1", slotId);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "6", "1", slotId);
            }

            @Override
            public void onVideoError(String error) {
                if (listener != null) {
                    listener.onVideoError(error);
                }
            }

            @Override
            public void onVideoClose(long closeTime) {
                if (listener != null) {
                    listener.onVideoClose(closeTime);
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1002("UCadPlugin", "2", "1", slotId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onLoadLowPriorityFail() {

            }
        });
    }

    @Override
    public VActivityBridge getActivityBridge() {
        return null;
    }

    @Override
    public void setLoadLowPriorityListener(Task t) {
        loadLowPriorityListener = t;
    }

    @Override
    public void loadAd() {
        loadAd(5000);
    }

    /**
     * Each call starts a fresh request with a new listener object.
     */
    @Override
    public void loadAd(long timeout) {
        loadUcAd(activity, adSlotId, listener);
    }

    /**
     * Does nothing until a load has delivered an ad object; reflection errors are only printed.
     */
    public void invokeShowAd() {
        if (adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("showAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity) {
        invokeShowAd();
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public int getRewardScene() {
        return 0;
    }

    /**
     * Follows the loaded flag alone; adObject is not consulted.
     */
    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public RewardVideoListener getListener() {
        return listener;
    }

}
