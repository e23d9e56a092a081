/*
 * Adapts the ad from requestOppoInterstitial to InterstitialAdRef: the bridge returns the
 * library's ad object, and this class calls loadAd, showAd and destroyAd on it by reflection.
 * Callbacks arrive as PluginAdCallback calls from PluginAdProxyHandler and are translated to
 * InterstitialAdListener events. adReady tracks whether a received ad can be shown. A failure also
 * runs the low-priority task so a fallback wrapper can load the next source.
 */
package com.gartevan.sdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.reflect.Method;

/**
 * Oppo插屏广告
 */
class OadInterstitialAd implements InterstitialAdRef {
    private String poi;
    private Object adObject;
    private Activity activity;
    private InterstitialAdListener listener;
    private boolean adReady = false;
    private Task lowPriorityListener;

    public OadInterstitialAd(Activity activity, String poi, InterstitialAdListener listener) {
        // An empty poi or null activity leaves adObject null, turning every ad call into a return.
        if (TextUtils.isEmpty(poi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
            return;
        }
        this.poi = poi;
        this.activity = activity;
        // Listener first, then request, so the proxy is installed before the library can report on
        // the new ad.
        setAdListener(listener);
        this.adObject = InterstitialBridge.requestOppoInterstitial(activity, poi);
    }

    @Override
    public void setAdListener(final InterstitialAdListener listener) {
        this.listener = listener;
        // Method names differ between the two interfaces: onAdOpened maps to onADOpened,
        // onAdFailed to onNoAD, and onAdReceived to onADReceive.
        InterstitialBridge.setOppoInterstitialListener(new PluginAdCallback() {
            @Override
            public void onAdOpened() {
                if (OadInterstitialAd.this.listener != null) {
                    OadInterstitialAd.this.listener.onADOpened();
                }
                // Opening reports two statistics events; onAdReceived below reports none.
                StatisticsManager.getInstance().reportEvent1001(
                        "OadPlugin",
                        "1",
                        "1",
                        poi);
                StatisticsManager.getInstance().reportEvent1001(
                        "OadPlugin",
                        "2",
                        "1",
                        poi);
            }

            @Override
            public void onAdFailed(String reason) {
                if (OadInterstitialAd.this.listener != null) {
                    // The failure reason string becomes an AdError with the fixed code 91100, so
                    // every failure here carries the same code.
                    OadInterstitialAd.this.listener.onNoAD(new AdError(91100, reason));
                }
                // Starts the fallback after the app has been told about the failure.
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "OadPlugin",
                        "1",
                        "2",
                        poi);
            }

            @Override
            public void onAdClicked() {
                if (OadInterstitialAd.this.listener != null) {
                    OadInterstitialAd.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "OadPlugin",
                        "3",
                        "0",
                        poi);
            }

            @Override
            public void onAdReceived(Object obj) {
                // The received object is not kept; showing goes through the adObject from the
                // constructor.
                adReady = true;
                if (OadInterstitialAd.this.listener != null) {
                    OadInterstitialAd.this.listener.onADReceive();
                }
            }

            @Override
            public void onAdClosed() {
                adReady = false;
                if (OadInterstitialAd.this.listener != null) {
                    OadInterstitialAd.this.listener.onADClosed();
                }
            }
        });
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public InterstitialAdListener getListener() {
        return listener;
    }

    @Override
    public void loadAd() {
        // 5000 is the default timeout; the reflective loadAd takes no arguments.
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        if(adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("loadAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        // Shows only after onAdReceived; the call needs no activity, unlike MadInterstitialAd and
        // TadInterstitialAd.
        if(adObject == null || !adReady) {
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
    public void onResume() {
        // Oppo插屏不需要实现此方法
    }

    @Override
    public void destroy() {
        // Cleared even if there is nothing to destroy, so later showAd calls return.
        adReady = false;
        if(adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("destroyAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
