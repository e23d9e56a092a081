/*
 * Shows a Tad interstitial by starting the TadPlugin's InterstitialActivity through RePlugin
 * rather than calling an ad object. loadAd starts that activity with the poi and timeout. The
 * plugin reports back through the TadAdCallback installed in setAdListener, which stores the
 * received ad object, tracks adReady and adOpened, forwards events and reports statistics. showAd
 * and onResume restart the same activity without extras once an ad is received or while it is
 * still open. A failed load runs the low-priority task for fallback.
 */
package com.gartevan.sdk.interstitial;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;
import com.qihoo360.replugin.RePlugin;

/**
 * Tad插屏广告
 */
class TadInterstitialAd implements InterstitialAdRef {
    private String poi;
    /**
     * Null until onAdReceived stores the plugin's data; showAd needs it non-null.
     */
    private Object adObject;
    private Activity activity;
    private InterstitialAdListener listener;
    private Task lowPriorityListener;

    private boolean adReady = false;
    /**
     * True from onAdOpened until onAdClosed or onAdFailed; lets onResume bring the ad activity
     * back.
     */
    private boolean adOpened = false;

    public TadInterstitialAd(Activity activity, String poi, InterstitialAdListener listener) {
        if (TextUtils.isEmpty(poi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
            return;
        }
        this.poi = poi;
        this.activity = activity;
        // No ad object is requested here; only the listener is installed, and loading happens in
        // loadAd.
        setAdListener(listener);
    }

    @Override
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
        InterstitialBridge.setTadInterstitialListener(new TadAdCallback() {


            @Override
            public void onAdClicked() {
                if (TadInterstitialAd.this.listener != null) {
                    TadInterstitialAd.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "TadPlugin",
                        "3",
                        "0",
                        poi);
            }

            @Override
            public void onAdFailed(AdError error) {
                adOpened = false;
                if (TadInterstitialAd.this.listener != null) {
                    TadInterstitialAd.this.listener.onNoAD(error);
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1001(
                        "TadPlugin",
                        "1",
                        "2",
                        poi);
            }

            @Override
            public void onAdReceived(Object data) {
                adReady = true;
                // The received data becomes adObject, which is why showAd works only after this
                // callback.
                adObject = data;
                if (TadInterstitialAd.this.listener != null) {
                    TadInterstitialAd.this.listener.onADReceive();
                }
            }

            @Override
            public void onAdOpened() {
                adOpened = true;
                if (TadInterstitialAd.this.listener != null) {
                    TadInterstitialAd.this.listener.onADOpened();
                }
                // Statistics are reported on open, two events at once; onAdReceived reports none.
                StatisticsManager.getInstance().reportEvent1001(
                        "TadPlugin",
                        "1",
                        "1",
                        poi);
                StatisticsManager.getInstance().reportEvent1001(
                        "TadPlugin",
                        "2",
                        "1",
                        poi);
            }

            @Override
            public void onAdClosed() {
                adOpened = false;
                adReady = false;
                if (TadInterstitialAd.this.listener != null) {
                    TadInterstitialAd.this.listener.onADClosed();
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
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        Intent i = new Intent();
        i.setComponent(new ComponentName("TadPlugin", "com.gartevan.tplugin.activity.InterstitialActivity"));
        i.putExtra("EXTRA_POI", poi);
        i.putExtra("EXTRA_TIMEOUT", timeout);
        // NEW_TASK puts the ad activity in its own task, and EXCLUDE_FROM_RECENTS keeps that task
        // out of the recents list.
        i.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        // The bitwise test passes only when the FLAG_FULLSCREEN bit is set in the host window's
        // flags. In that case EXTRA_FLAG_FULLSCREEN=true is added; otherwise the extra is absent.
        if(activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            i.putExtra("EXTRA_FLAG_FULLSCREEN", true);
        }
        RePlugin.startActivity(activity, i);
    }

    @Override
    public void onResume() {
        // While the ad is open, resuming the host relaunches the plugin's ad activity with no
        // extras.
        if(adOpened) {
            launchInterstitialActivity(activity);
        }
    }

    @Override
    public void showAd() {
        // Requires onAdReceived to have run; before that the call does nothing.
        if(adObject == null || !adReady) {
            return;
        }
        try {
            launchInterstitialActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the activity with the same component and flags as loadAd, but without the poi,
     * timeout or fullscreen extras.
     */
    private void launchInterstitialActivity(Activity activity) {
        Intent i = new Intent();
        i.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        i.setComponent(new ComponentName("TadPlugin", "com.gartevan.tplugin.activity.InterstitialActivity"));
        RePlugin.startActivity(activity, i);
    }

    @Override
    public void destroy() {
        // Only the ready flag is reset; adObject and adOpened keep their values.
        adReady = false;
    }
}
