/*
 * Drives the interstitial from requestMeizuInterstitial through the returned ad object, calling
 * its load, show and destroy methods reflectively. setAdListener registers one bridge listener
 * that keeps adReady in step with receive and close events and forwards every event to the app's
 * listener. That listener also reports statistics and, on a failed load, starts the low-priority
 * fallback task. showAd only acts after onADReceive has set adReady, and every call is a no-op
 * when the constructor rejected its input.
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
 * Meizu插屏广告
 */
class MadInterstitialAd implements InterstitialAdRef {
    private String poi;
    private Object adObject;
    private Activity activity;
    private InterstitialAdListener listener;
    /**
     * Set by onADReceive and cleared by onADClosed or destroy; showAd refuses to show while it is
     * false.
     */
    private boolean adReady = false;
    /**
     * Usually a FallbackInterstitialAd, whose execute() loads the next ad when this one reports
     * onNoAD.
     */
    private Task lowPriorityListener;

    public MadInterstitialAd(Activity activity, String poi, InterstitialAdListener listener) {
        // On an empty poi or null activity the fields stay null, so adObject is null and load,
        // show and destroy return early.
        if (TextUtils.isEmpty(poi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
            return;
        }
        this.poi = poi;
        this.activity = activity;
        // The listener is installed before the ad object is requested, so it is in place for any
        // callback triggered by the request.
        setAdListener(listener);
        this.adObject = InterstitialBridge.requestMeizuInterstitial(activity, poi);
    }

    @Override
    public void setAdListener(final InterstitialAdListener listener) {
        this.listener = listener;
        InterstitialBridge.setMeizuInterstitialListener(new InterstitialAdListener() {

            @Override
            public void onADReceive() {
                adReady = true;
                // Reads the field, not the captured parameter, so the app listener stored by the
                // latest setAdListener call is used.
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onADReceive();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "1",
                        "1",
                        poi);
            }

            @Override
            public void onNoAD(AdError error) {
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onNoAD(error);
                }
                // The app listener hears onNoAD before the fallback starts, so it may receive
                // onNoAD from this ad and later onADReceive from a lower-priority one.
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "1",
                        "2",
                        poi);
            }

            @Override
            public void onADExposure() {
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onADExposure();
                }
            }

            @Override
            public void onADOpened() {
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onADOpened();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "2",
                        "1",
                        poi);
            }

            @Override
            public void onADClicked() {
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "3",
                        "0",
                        poi);
            }

            @Override
            public void onADLeftApplication() {
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onADLeftApplication();
                }
            }

            @Override
            public void onADClosed() {
                adReady = false;
                if (MadInterstitialAd.this.listener != null) {
                    MadInterstitialAd.this.listener.onADClosed();
                }
            }

            @Override
            public void onLoadLowPriorityFail() {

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
        // A bare load uses 5000 as the timeout; loadAd(long) itself calls loadInterstitialAd with
        // no arguments.
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        if(adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("loadInterstitialAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        // Both the ad object and a received ad are needed; calling before onADReceive silently
        // does nothing.
        if(adObject == null || !adReady) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("showInterstitialAd", Activity.class);
            method.invoke(adObject, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Meizu插屏不需要实现此方法
    }

    @Override
    public void destroy() {
        // Cleared first so showAd stays a no-op even when there is no ad object to release.
        adReady = false;
        if(adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("onDestory");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
