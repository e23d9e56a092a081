/*
 * Adapts the second GadPlugin interstitial flow, which runs in the plugin's Interstitial2Activity,
 * to InterstitialAdRef. setAdListener gives a GadAdCallback to
 * InterstitialBridge.requestGadInterstitial2. That callback keeps the plugin ad object, forwards
 * events to the current listener, reports statistics under the poi and tracks the open state.
 * loadAd launches the activity with the app id, poi, timeout and host fullscreen state as extras;
 * unlike the first Gad flow, no orientation is sent. showAd relaunches the activity and then calls
 * show on the ad by reflection; onResume relaunches it while the ad is open, and destroy calls
 * destroy by reflection.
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

import java.lang.reflect.Method;

class GadInterstitialV2Ad implements InterstitialAdRef {

    private InterstitialAdListener listener;
    private Activity activity;
    private String appId;
    private String poi;
    private Object ad;
    private Task lowPriorityListener;
    /**
     * Raised by onAdOpened and lowered by onAdClosed or onAdFailed; it decides whether onResume
     * brings the plugin activity back.
     */
    private boolean opened = false;

    public GadInterstitialV2Ad(Activity activity, String appId, String poi, InterstitialAdListener listener) {
        // If validation fails, no callback is registered and appId, poi and activity stay null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(poi) || activity == null) {
            LogUtil.e("****** Please check the appId/poi/activity! ******");
        } else {
            this.appId = appId;
            this.poi = poi;
            this.activity = activity;
            setAdListener(listener);
        }
    }
    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public void setAdListener(final InterstitialAdListener listener) {
        this.listener = listener;
        // Events go to GadInterstitialV2Ad.this.listener at the time they arrive, so replacing the
        // listener later redirects them.
        InterstitialBridge.requestGadInterstitial2( new GadAdCallback() {
            @Override
            public void onAdReceived(Object interstitialAD) {
                // Stored as a plain Object because the plugin owns its type; showAd and destroy
                // call into it by reflection.
                ad=interstitialAD;
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onADReceive();
                }
                StatisticsManager.getInstance().reportEvent1001("GadPlugin", "1", "1", poi);
            }

            @Override
            public void onAdFailed(AdError error) {
                opened = false;
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onNoAD(error);
                }
                //广告加载失败，需要加载应急的广告
                if (lowPriorityListener != null) {
                    // Called after onNoAD so the caller hears of the failure first, then the next
                    // ad source is loaded.
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1001("GadPlugin", "1", "2", poi);
            }

            @Override
            public void onAdOpened() {
                opened = true;
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onADOpened();
                }
                StatisticsManager.getInstance().reportEvent1001("GadPlugin", "2", "1", poi);
            }

            @Override
            public void onAdExposure() {
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onADExposure();
                }
            }

            @Override
            public void onAdClicked() {
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onADClicked();
                }
                StatisticsManager.getInstance().reportEvent1001("GadPlugin", "3", "0", poi);
            }

            @Override
            public void onAdLeftApplication() {
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onADLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                opened = false;
                if (GadInterstitialV2Ad.this.listener != null) {
                    GadInterstitialV2Ad.this.listener.onADClosed();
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
        // Passes 5000 on to the plugin as EXTRA_TIMEOUT without conversion.
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        //load插屏广告
        Intent intent = new Intent();
        // Interstitial2Activity, the same activity that launchPlugin starts; no EXTRA_IS_LAND
        // extra is sent in this flow.
        intent.setComponent(new ComponentName("GadPlugin", "com.gartevan.sdkplugin.activity.Interstitial2Activity"));
        intent.putExtra("EXTRA_APPID", appId);
        intent.putExtra("EXTRA_POI", poi);
        intent.putExtra("EXTRA_TIMEOUT", timeout);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (activity != null) {
            int flag = activity.getWindow().getAttributes().flags;
            // Only the FLAG_FULLSCREEN bit is compared: a fullscreen host window sends true, and
            // any other window sends no extra at all.
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                intent.putExtra("EXTRA_FLAG_FULLSCREEN", true);
            }
        }
        RePlugin.startActivity(activity, intent);
    }

    @Override
    public void showAd() {
        if (ad == null) {
            return;
        }
        try {
            // Brings up the plugin activity, without extras, before show is invoked on the ad
            // object.
            launchPlugin(activity);
            Method method = ad.getClass().getMethod("show");
            method.invoke(ad);
        } catch (Exception e) {
            // Errors are printed and nothing else happens; the listener and the low-priority task
            // are not notified.
            e.printStackTrace();
        }
    }

    private void launchPlugin(Activity context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Must name the same component as loadAd, otherwise show and onResume would target a
        // different plugin activity.
        intent.setComponent(new ComponentName("GadPlugin", "com.gartevan.sdkplugin.activity.Interstitial2Activity"));
        RePlugin.startActivity(context, intent);
    }

    @Override
    public void destroy() {
        // Skipped until onAdReceived has supplied an ad object.
        if (ad == null) {
            return;
        }
        try {
            Method method = ad.getClass().getMethod("destroy");
            method.invoke(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Each host resume during an open ad starts Interstitial2Activity again.
        if (opened) {
            launchPlugin(activity);
        }
    }
}
