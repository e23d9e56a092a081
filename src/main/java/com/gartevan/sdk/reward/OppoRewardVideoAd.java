/*
 * Adapts a reward video ad from an optional library, reached only through reflection, to
 * RewardVideoAdRef. The constructor asks LoadManagerBridge for the library's ad object at once. It
 * passes a RewardAdCallback that maps library events onto the app's RewardVideoListener and
 * reports them. Later calls look up methods on that object by name. If the library is absent,
 * adObject stays null and every call returns without acting or with a default.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;

class OppoRewardVideoAd implements RewardVideoAdRef {

    private RewardVideoListener listener;
    private Task loadLowPriorityListener;
    /**
     * The library ad object from requestRewardVideo, or null when the reflection failed.
     */
    private Object adObject;

    public OppoRewardVideoAd(Activity activity, final String adSlotId, final RewardVideoListener listener) {
        this.listener = listener;
        // loadLowPriorityListener is read when a callback fires, not here, so a Task set after
        // construction is still used.
        this.adObject = LoadManagerBridge.requestRewardVideo(activity, adSlotId, new RewardAdCallback() {
            @Override
            public void onReward(Object... params) {
                if (listener != null) {
                    listener.onReward();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "5", "1", adSlotId);
            }

            @Override
            public void onAdLoad() {
                if (listener != null) {
                    listener.onAdLoad();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "1", "1", adSlotId);
            }

            // The app's listener hears the error first, as code 0 with the plugin tag appended,
            // and then the fallback Task runs.
            @Override
            public void onAdFailed(String error) {
                if (listener != null) {
                    listener.onError(new AdError(0, error + "OadPlugin"));
                }
                if (loadLowPriorityListener != null) {
                    loadLowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "1", "2", adSlotId);
            }

            @Override
            public void onAdClick(long clickTime) {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "3", "0", adSlotId);
            }

            // Library events are renamed on the way: video play start becomes onAdExpose, landing
            // page open becomes onAdShow, and landing page close becomes onAdClose.
            @Override
            public void onVideoPlayStart() {
                if (listener != null) {
                    listener.onAdExpose();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "4", "1", adSlotId);
            }

            @Override
            public void onVideoPlayComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "6", "1", adSlotId);
            }

            @Override
            public void onVideoPlayError(String error) {
                if (listener != null) {
                    listener.onVideoError(error);
                }
            }

            @Override
            public void onVideoPlayClose(long closeTime) {
                if (listener != null) {
                    listener.onVideoClose(closeTime);
                }
            }

            @Override
            public void onLandingPageOpen() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1002("OadPlugin", "2", "1", adSlotId);
            }

            @Override
            public void onLandingPageClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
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
        if (adObject == null) {
            return;
        }
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        if (adObject == null) {
            return;
        }

        try {
            // If buildAdParams returned null, getClass throws and the catch below reports it like
            // any other failure.
            Object paramsObj = LoadManagerBridge.buildAdParams(timeout);
            // getMethod needs the declared parameter type to equal the params object's runtime
            // class; a method declared with a supertype is not found.
            Method method = adObject.getClass().getMethod("loadAd", paramsObj.getClass());
            method.invoke(adObject, paramsObj);
        } catch (Exception e) {
            e.printStackTrace();
            // A reflection failure counts as a load failure: code 91100 goes to the app, then the
            // fallback Task runs.
            if (listener != null) {
                listener.onError(new AdError(91100, String.valueOf(e)));
            }
            if (loadLowPriorityListener != null) {
                loadLowPriorityListener.execute();
            }
        }
    }

    /**
     * Errors from the library's showAd are only printed, and the app gets no callback.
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
        if (adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("destroyAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRewardScene() {
        if (adObject == null) {
            return 0;
        }
        try {
            Object obj = adObject.getClass().getMethod("getRewardScene").invoke(adObject);
            // SdkUtils turns the reflected return value into an int; any reflection error gives 0.
            return SdkUtils.toInt(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isReady() {
        if (adObject == null) {
            return false;
        }
        try {
            Object obj = adObject.getClass().getMethod("isReady").invoke(adObject);
            // Readiness is whatever the library object reports, read fresh on each call.
            return SdkUtils.toBoolean(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public RewardVideoListener getListener() {
        return listener;
    }

}
