/*
 * Wraps a banner ad object that lives in a plugin and is reached only through BannerPluginBridge
 * and reflection. The constructor defers all work to the main handler. There it registers a bridge
 * callback, creates the ad object, fires onCreate and starts loadAd. Bridge events are forwarded
 * to the BannerAdListener and reported to StatisticsManager. A failure, whether it comes from the
 * bridge or from a reflective load, also runs the optional low-priority Task. The destroyed flag
 * lets destroyAd cancel the deferred setup if destroyAd runs first.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;

import java.lang.reflect.Method;

class OadBannerAd implements BannerAdRef {

    private BannerAdListener listener;
    /**
     * Plugin-side ad object, known only as Object; every use goes through reflection and is
     * skipped while it is null.
     */
    private Object adObject;
    /**
     * Fallback Task run after a reported failure; it is read at failure time, so it only needs to
     * be set before a failure arrives.
     */
    private Task lowPriorityListener;
    private String slotId;
    private boolean destroyed;

    public OadBannerAd(final Activity activity, final String slotId, final BannerAdListener listener) {
        this.slotId = slotId;
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If destroyAd ran before this posted task, no ad object is created and no
                // callbacks fire.
                if (destroyed) return;
                // The callback is registered before the ad object is created, so it is in place
                // when loadAd runs.
                setAdListener(listener);
                adObject = BannerPluginBridge.createOppoBannerAd(activity, slotId);
                if (OadBannerAd.this.listener != null) {
                    OadBannerAd.this.listener.onCreate();
                }
                loadAd();
            }
        });
    }

    @Override
    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
        BannerPluginBridge.setOppoBannerListener(new OadBannerCallback() {
            @Override
            public void onCreate(Object adObject) {

            }

            @Override
            public void onAdReady() {
                if (listener != null) {
                    listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("OadPlugin", "1", "1", slotId);

            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1005("OadPlugin", "2", "1", slotId);

            }

            @Override
            public void onAdClose() {
                if(listener!=null) {
                    listener.onAdClose();
                }

            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1005("OadPlugin", "3", "0", slotId);

            }

            @Override
            public void onAdFailed(String errorCode) {
                if (listener != null) {
                    listener.onAdFailed(errorCode);
                }
                if (OadBannerAd.this.lowPriorityListener != null) {
                    OadBannerAd.this.lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("OadPlugin", "1", "2", slotId);

            }
        });
    }

    public void loadAd() {
        if (adObject == null) return;
        Method method;
        try {
            // Resolved by name on every call; if the method is absent or throws, the exception is
            // printed and reported like a failed load.
            method = adObject.getClass().getMethod("loadAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here is reported the same way as onAdFailed from the bridge, with the
            // exception text as the error string.
            if (listener != null) {
                listener.onAdFailed(String.valueOf(e));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public View getAdView() {
        if (adObject == null)
            return null;
        try {
            Object object = adObject.getClass().getMethod("getAdView").invoke(adObject);
            if (object != null && object instanceof View)
                return (View) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroyAd() {

        destroyed = true;
        if (adObject == null) return;
        Method method;
        try {
            method = adObject.getClass().getMethod("destroyAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRefresh(int seconds) {
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public BannerAdListener getListener() {
        return listener;
    }
}
