/*
 * Wraps a UC interstitial that is reached through InterstitialBridge. setAdListener registers a
 * bridge listener that passes events to the caller's InterstitialAdListener, reports statistics
 * under UCadPlugin and tracks whether an ad is ready. loadAd sends a request through the bridge.
 * onADReceive stores the ad object and sets adReady, and showAd then calls that object's showAd
 * method by reflection. adReady is cleared on close and on destroy, so each show needs a new
 * receive. On a no-ad result, the optional low-priority task runs after the caller has been told.
 */
package com.gartevan.sdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.reflect.Method;

class UcInterstitialAd implements InterstitialAdRef {

    private Activity activity;
    private String poi;
    private boolean adReady;
    private Object adObject;
    private Task lowPriorityListener;
    private InterstitialAdListener listener;

    public UcInterstitialAd(Activity activity, String adPoi, InterstitialAdListener listener) {
        adReady = false;
        // With an empty poi or a null activity, activity and poi stay null and no bridge listener
        // is registered.
        if (TextUtils.isEmpty(adPoi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
            return;
        }
        this.poi = adPoi;
        this.activity = activity;
        setAdListener(listener);
    }

    @Override
    public void setAdListener(InterstitialAdListener listener) {

        this.listener = listener;
        // Each call registers a new anonymous listener with the bridge. Its methods read the
        // listener field and null-check it at the time of each event.
        InterstitialBridge.setUcInterstitialListener(new UCInterstitialAdListener() {
            @Override
            public void onADReceive(Object ad) {
                adObject = ad;
                adReady = true;

                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onADReceive();
                }

                // Statistic code pairs per event: 1/1 received, 1/2 no ad, 2/1 opened, 3/0
                // clicked. Exposure, left-application and close report nothing.
                StatisticsManager.getInstance().reportEvent1001("UCadPlugin", "1", "1", poi);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onNoAD(adError);
                }

                // The fallback task runs only after the caller's onNoAD has returned.
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }

                StatisticsManager.getInstance().reportEvent1001("UCadPlugin", "1", "2", poi);
            }

            @Override
            public void onADOpened() {
                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onADOpened();
                }

                StatisticsManager.getInstance().reportEvent1001("UCadPlugin", "2", "1", poi);
            }

            @Override
            public void onADExposure() {
                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onADExposure();
                }
            }

            @Override
            public void onADClicked() {
                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onADClicked();
                }

                StatisticsManager.getInstance().reportEvent1001("UCadPlugin", "3", "0", poi);
            }

            @Override
            public void onADLeftApplication() {
                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onADLeftApplication();
                }
            }

            @Override
            public void onADClosed() {
                // adReady is cleared before the caller is notified. A showAd call made from inside
                // onADClosed therefore returns without showing anything.
                adReady = false;

                if (UcInterstitialAd.this.listener != null) {
                    UcInterstitialAd.this.listener.onADClosed();
                }
            }

            // The bridge's low-priority failure signal is ignored here.
            @Override
            public void onLoadLowPriorityFail() {

            }
        });
    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        this.lowPriorityListener = task;
    }

    @Override
    public InterstitialAdListener getListener() {
        return listener;
    }

    @Override
    public void loadAd() {
        loadAd(5 * 1000);
    }

    @Override
    public void loadAd(long timeout) {
        // Only this request is sent. adObject and adReady change only when the bridge later calls
        // onADReceive.
        InterstitialBridge.requestUcInterstitial(activity, poi);
    }

    @Override
    public void showAd() {
        // Does nothing until an ad has been received and has not since been closed or destroyed.
        if (adObject == null || !adReady) {
            return;
        }
        try {
            // showAd is looked up by name on the object's runtime class. A failure is only
            // printed; the listener is not told.
            Method method = adObject.getClass().getMethod("showAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
        // Only readiness is reset. adObject and the registered bridge listener stay in place.
        adReady = false;
    }
}
