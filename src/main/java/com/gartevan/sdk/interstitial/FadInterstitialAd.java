/*
 * Adapts the FadPlugin interstitial to InterstitialAdRef. setAdListener registers one listener
 * with InterstitialBridge. That listener forwards each event to the current listener field,
 * reports load, open and click statistics under the poi, and flips ready. loadAd stores the object
 * InterstitialBridge returns for the poi. showAd invokes show on that object by reflection, but
 * only after the bridge has reported a received ad. A failed load, or a failure while showing,
 * runs the low-priority task so the caller can try the next ad source.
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
 * Wraps the Fad plugin interstitial through InterstitialBridge. The poi is used for the request and
 * for statistics.
 */
class FadInterstitialAd implements InterstitialAdRef {

    private InterstitialAdListener listener;
    private Activity activity;
    private String poi;
    private Object ad;
    private Task lowPriorityListener;
    /**
     * Set by onADReceive and cleared by onADClosed and destroy; while it is false, showAd does
     * nothing even if ad is already set.
     */
    private boolean ready = false;

    public FadInterstitialAd(Activity activity, String poi, InterstitialAdListener listener) {
        // On an empty poi or a null activity, every field stays null and no bridge listener is
        // registered, so getListener returns null and no events ever reach the caller.
        if (TextUtils.isEmpty(poi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
        } else {
            this.poi = poi;
            this.activity = activity;
            setAdListener(listener);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
        // The anonymous listener reads FadInterstitialAd.this.listener at each event rather than
        // the parameter, so a later setAdListener call redirects events; each such call also
        // registers a new bridge listener.
        InterstitialBridge.setF4399InterstitialListener(new InterstitialAdListener() {
            @Override
            public void onADReceive() {
                ready = true;
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onADReceive();
                }
                // Load success reports second code "1" and the failure below reports "2" under the
                // same first code "1"; opened uses "2","1" and clicked uses "3","0".
                StatisticsManager.getInstance().reportEvent1001("FadPlugin", "1", "1", poi);
            }

            @Override
            public void onNoAD(AdError error) {
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onNoAD(error);
                }
                //广告加载失败，需要加载应急的广告
                if (lowPriorityListener != null) {
                    // Runs only after the caller's onNoAD, so the caller learns of the failure
                    // before the fallback load starts.
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1001("FadPlugin", "1", "2", poi);
            }

            @Override
            public void onLoadLowPriorityFail() {
            }

            @Override
            public void onADOpened() {
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onADOpened();
                }
                StatisticsManager.getInstance().reportEvent1001("FadPlugin", "2", "1", poi);
            }

            @Override
            public void onADExposure() {
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onADExposure();
                }
            }

            @Override
            public void onADClicked() {
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001("FadPlugin", "3", "0", poi);
            }

            @Override
            public void onADLeftApplication() {
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onADLeftApplication();
                }
            }

            @Override
            public void onADClosed() {
                // Closing clears readiness, so showing again needs a new onADReceive after the
                // next load.
                ready = false;
                if (FadInterstitialAd.this.listener != null) {
                    FadInterstitialAd.this.listener.onADClosed();
                }
            }
        });
    }

    @Override
    public InterstitialAdListener getListener() {
        return this.listener;
    }

    @Override
    public void loadAd() {
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        // Replaces any earlier request object; ready is left as earlier events set it.
        ad = InterstitialBridge.requestF4399Interstitial(activity, poi);
    }

    @Override
    public void showAd() {
        if (ad == null || !ready) {
            // A call before the bridge has reported a received ad is silently ignored, with no
            // callback.
            return;
        }
        try {
            Method method = ad.getClass().getMethod("show");
            // Any reflection failure is printed and reported like a failed load, so the
            // lower-priority ad is tried.
            method.invoke(ad);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // The same recovery path as a failed load: the caller gets onNoAD with code 91100
                // and the exception text, then the low-priority task runs.
                listener.onNoAD(new AdError(91100, String.valueOf(e)));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void destroy() {
        ready = false;
    }
}
