/*
 * Wraps a plugin banner ad object reached through BannerPluginBridge and reflection. Setup runs on
 * the main handler: it registers a bridge callback, creates the ad object, applies the stored
 * refresh interval and fires onCreate, and no explicit load call is made here. Bridge events are
 * forwarded to the current BannerAdListener field and to StatisticsManager, and failures also run
 * the optional low-priority Task. Reflective calls that fail are printed and otherwise ignored.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

class VadBannerAd implements BannerAdRef {

    private BannerAdListener listener;
    private Object adObject;
    private Task lowPriorityListener;
    private String slotId;
    /**
     * Seconds, 30 by default; setRefresh stores it even before the ad object exists, and the
     * posted setup applies it.
     */
    private int refreshInterval = 30;

    public VadBannerAd(final Activity activity, final String slotId, final BannerAdListener listener) {
        this.slotId = slotId;
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setAdListener(listener);
                adObject = BannerPluginBridge.createVivoBannerAd(activity, slotId);
                // Replays the interval saved so far, so a setRefresh call made before this task
                // ran is not lost.
                setRefresh(refreshInterval); // 刷新30s
                if (VadBannerAd.this.listener != null) {
                    VadBannerAd.this.listener.onCreate();
                }
            }
        });
    }

    @Override
    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
        // Each call installs a new bridge callback, and its methods read the listener field at
        // event time rather than a captured argument.
        BannerPluginBridge.setVivoBannerListener(new VadBannerCallback() {
            @Override
            public void onCreate(Object adObject) {

            }

            @Override
            public void onAdReady() {
                if (VadBannerAd.this.listener != null) {
                    VadBannerAd.this.listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("VadPlugin", "1", "1", slotId);

            }

            @Override
            public void onAdShow() {
                if (VadBannerAd.this.listener != null) {
                    VadBannerAd.this.listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1005("VadPlugin", "2", "1", slotId);

            }

            @Override
            public void onAdClose() {
                if (VadBannerAd.this.listener != null) {
                    VadBannerAd.this.listener.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (VadBannerAd.this.listener != null) {
                    VadBannerAd.this.listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1005("VadPlugin", "3", "0", slotId);

            }

            @Override
            public void onAdFailed(AdError error) {
                if (VadBannerAd.this.listener != null) {
                    // Flattens the AdError into one string; for example, code 5 with message
                    // "timeout" becomes "code:5 msg:timeout plugin:VadPlugin".
                    VadBannerAd.this.listener.onAdFailed("code:" + error.getErrorCode() + " msg:" + error.getErrorMsg() + " plugin:VadPlugin");
                }
                if (VadBannerAd.this.lowPriorityListener != null) {
                    VadBannerAd.this.lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("VadPlugin", "1", "2", slotId);

            }
        });
    }

    @Override
    public View getAdView() {
        if (adObject == null) return null;
        try {
            Method method = adObject.getClass().getMethod("getAdView");
            Object object = method.invoke(adObject);
            if (object != null && object instanceof View)
                return (View) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroyAd() {
        if (adObject == null) return;
        try {
            // The plugin method called here is named destroy, not destroyAd.
            Method method = adObject.getClass().getMethod("destroy");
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
        // The value is saved before the null check so it survives until the ad object is created;
        // the plugin's setRefresh(int) is then found by reflection.
        this.refreshInterval = seconds;
        if (adObject == null) return;
        try {
            Method method = adObject.getClass().getMethod("setRefresh", int.class);
            method.invoke(adObject, seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
