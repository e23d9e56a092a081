/*
 * Wraps an interstitial object that InterstitialBridge.requestVivoInterstitial creates once, in
 * the constructor. loadAd and showAd call that object's load and showAd methods by reflection. The
 * listener registered in setAdListener passes bridge events to the caller's
 * InterstitialAdListener, sets adReady on onReady, clears it on close or destroy, and reports
 * statistics under VadPlugin. Every failure, whether a reported onFailed or an exception from load
 * or showAd, first calls onNoAD and then runs the optional low-priority task.
 */
package com.gartevan.sdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.reflect.Method;

class VadInterstitialAd implements InterstitialAdRef {

    private Activity activity;
    private String poi;
    private boolean adReady;//插屏是否准备好了
    private Object adObject;
    private Task lowPriorityListener;
    private InterstitialAdListener listener;

    public VadInterstitialAd(Activity activity, String adPoi, InterstitialAdListener listener) {
        adReady = false;
        if (TextUtils.isEmpty(adPoi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
            return;
        }
        this.poi = adPoi;
        this.activity = activity;
        // The listener is registered before the ad object is requested. Any callback raised during
        // requestVivoInterstitial is therefore already passed on.
        setAdListener(listener);
        adObject = InterstitialBridge.requestVivoInterstitial(activity, adPoi);
    }

    @Override
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
        InterstitialBridge.setVivoInterstitialListener(new InterstitialCallback() {
            @Override
            public void onShow() {
                // onShow maps to onADOpened. onReady reports no statistic, so both the 1/1 and 2/1
                // events are counted here.
                if (VadInterstitialAd.this.listener != null) {
                    VadInterstitialAd.this.listener.onADOpened();
                }
                //统计插屏请求成功，就是准备好了
                StatisticsManager.getInstance().reportEvent1001("VadPlugin", "1", "1", poi);

                //并且直接当作展示了
                StatisticsManager.getInstance().reportEvent1001("VadPlugin", "2", "1", poi);
            }


            @Override
            public void onFailed(AdError adError) {
                if (VadInterstitialAd.this.listener != null) {
                    VadInterstitialAd.this.listener.onNoAD(adError);
                }
                // The fallback task runs only after the caller's onNoAD has returned. A failed
                // request is then counted as 1/2.
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1001("VadPlugin", "1", "2", poi);
            }

            @Override
            public void onClick() {
                if (VadInterstitialAd.this.listener != null) {
                    VadInterstitialAd.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001("VadPlugin", "3", "0", poi);
            }

            @Override
            public void onReady(Object o) {
                // Only the ready flag is set. The passed object is ignored, and showAd uses the
                // adObject created in the constructor.
                adReady = true;
                if (VadInterstitialAd.this.listener != null) {
                    VadInterstitialAd.this.listener.onADReceive();
                }
            }

            @Override
            public void onClose() {
                // adReady is cleared before notifying, so a showAd call from inside onADClosed
                // returns without showing anything.
                adReady = false;
                if (VadInterstitialAd.this.listener != null) {
                    VadInterstitialAd.this.listener.onADClosed();
                }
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
        // With no ad object, from invalid constructor arguments or a null bridge result, loading
        // is skipped and no callback fires.
        if (adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("load");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from the reflective load is reported as a no-ad with code 91100 and the
            // exception text, and then the fallback task runs.
            if (listener != null) {
                listener.onNoAD(new AdError(91100, String.valueOf(e)));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void showAd() {
        // Showing requires both the object and a prior onReady that no close or destroy has
        // cleared since.
        if (adObject == null || !adReady) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("showAd");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed show is reported in the same way as a failed load, so the caller may get
            // onNoAD after it has already had onADReceive.
            if (listener != null) {
                listener.onNoAD(new AdError(91100, String.valueOf(e)));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
        // Only readiness is reset. The ad object stays and could be loaded again.
        adReady = false;
    }

}
