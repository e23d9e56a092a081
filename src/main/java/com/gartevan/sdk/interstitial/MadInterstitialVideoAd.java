/*
 * Drives an interstitial video ad, built like MadInterstitialAd but with the bridge's video
 * request and the setInterstitialVideoAdListener hook. It calls loadInterstitialVideoAd and
 * showInterstitialVideoAd on the returned ad object. The bridge listener sets adReady on receive,
 * clears it on close, forwards each event to the app listener and reports statistics. A failed
 * load runs the low-priority task so a fallback wrapper can move to the next ad source. Statistics
 * use the same MadPlugin tag as the plain interstitial.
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
 * Meizu插屏视频广告
 */
class MadInterstitialVideoAd implements InterstitialAdRef {
    private String poi;
    private Object adObject;
    private Activity activity;
    private InterstitialAdListener listener;
    /**
     * True between onADReceive and onADClosed or destroy; gates showAd.
     */
    private boolean adReady = false;
    /**
     * Task run on onNoAD; set by FallbackInterstitialAd through setLoadLowPriorityListener.
     */
    private Task lowPriorityListener;

    public MadInterstitialVideoAd(Activity activity, String poi, InterstitialAdListener listener) {
        // Rejected input leaves adObject null, which turns load, show and destroy into early
        // returns.
        if (TextUtils.isEmpty(poi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
            return;
        }
        this.poi = poi;
        this.activity = activity;
        // Registering before requesting means the video listener exists by the time the request
        // can report back.
        setAdListener(listener);
        this.adObject = InterstitialBridge.requestMeizuInterstitialVideo(activity, poi);
    }

    @Override
    public void setAdListener(final InterstitialAdListener listener) {
        this.listener = listener;
        InterstitialBridge.setMeizuInterstitialVideoListener(new InterstitialAdListener() {
            @Override
            public void onADReceive() {
                adReady = true;
                // Uses the instance field, so a later setAdListener replaces the target for events
                // from that point on.
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onADReceive();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "1",
                        "1",
                        poi);
            }

            @Override
            public void onNoAD(AdError error) {
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onNoAD(error);
                }
                // Runs after the app listener is told, starting the fallback load while this ad
                // stays unready.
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
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onADExposure();
                }
            }

            @Override
            public void onADOpened() {
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onADOpened();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "2",
                        "1",
                        poi);
            }

            @Override
            public void onADClicked() {
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "MadPlugin",
                        "3",
                        "0",
                        poi);
            }

            @Override
            public void onADLeftApplication() {
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onADLeftApplication();
                }
            }

            @Override
            public void onADClosed() {
                adReady = false;
                if (MadInterstitialVideoAd.this.listener != null) {
                    MadInterstitialVideoAd.this.listener.onADClosed();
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
        // Defaults the timeout to 5000; the reflective load below takes no timeout argument.
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        if(adObject == null) {
            return;
        }
        try {
            // getMethod finds only public methods, on the ad object's runtime class; a missing
            // method is printed and the load is skipped.
            Method method = adObject.getClass().getMethod("loadInterstitialVideoAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        // Without a received ad nothing is shown and nothing is reported.
        if(adObject == null || !adReady) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("showInterstitialVideoAd", Activity.class);
            // The activity stored by the constructor is passed to the plugin's show method.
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
        // adReady is reset before the null check so the instance cannot show afterwards.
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
