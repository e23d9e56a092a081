/*
 * Drives a GadPlugin banner that lives in a RePlugin plugin activity. The constructor registers a
 * Banner2 listener and then starts Banner2Activity. When the plugin calls onCreate with its ad
 * object, that object is kept and its loadAD, setRefresh and destroy methods are invoked by
 * reflection. Callbacks are passed on to the BannerAdListener and reported to StatisticsManager,
 * and a failure starts the low-priority task. A context hook attached on show is released in
 * destroyAd.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.HookHelper;
import com.gartevan.sdk.util.ProcessUtil;

import java.lang.reflect.Method;

class GadBannerAd implements BannerAdRef {

    private BannerAdListener listener;
    /**
     * Kept so that a value given to setRefresh before the ad object exists is applied in onCreate;
     * 30 if none was given.
     */
    private int refreshInterval = 30;
    private String poi;
    private Task lowPriorityListener;
    private Object adObject;

    public GadBannerAd(Activity activity, String appId, String poi, BannerAdListener listener) {
        this.poi = poi;

        // Registered before the activity starts, so the plugin's onCreate callback has somewhere
        // to go.
        setAdListener(listener);
        BannerPluginBridge.startGadBanner2Activity(activity, AdConfig.gadAppId, poi);
    }

    @Override
    public void setAdListener(final BannerAdListener listener) {
        this.listener = listener;
        BannerPluginBridge.setGadBanner2Listener(new BannerAdCallback() {
            @Override
            public void onCreate(Object ad) {
                // Example: an earlier setRefresh(60) only stored 60; here loadAd runs and then
                // setRefresh(60) reaches the plugin object.
                adObject = ad;
                loadAd();
                setRefresh(refreshInterval);
                if (listener != null) {
                    listener.onCreate();
                }
            }

            @Override
            public void onAdReady() {
                if (listener != null) {
                    listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "1", "1", poi);
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "2", "1", poi);

                // Attaches the hook only when ProcessUtil reports no ad activity for this package;
                // destroyAd releases it under the same check.
                if(!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())) {
                    try {
                        HookHelper.attachContext();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "3", "0", poi);
            }

            @Override
            public void onAdFailed(AdError adError) {
                if (listener != null) {
                    // A null error gives a fixed message; otherwise the message and code are
                    // joined with no separator, so message "no fill" with code 5001 gives "no
                    // fill5001".
                    listener.onAdFailed(adError == null ? "未知错误!" : (adError.getErrorMsg() + adError.getErrorCode()));
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "1", "2", poi);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpenOverlay() {
            }

            @Override
            public void onAdCloseOverlay() {
            }
        });
    }


    public void loadAd() {
        if (adObject == null)
            return;
        try {
            // The plugin type is unknown at compile time, so its loadAD method is looked up by
            // name on the runtime class.
            Method method = adObject.getClass().getMethod("loadAD");
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRefresh(int interval) {
        // Stored first, so the value survives while no ad object exists yet.
        this.refreshInterval = interval;
        if (adObject == null)
            return;
        try {
            Method method = adObject.getClass().getMethod("setRefresh", new Class[]{int.class});
            method.invoke(adObject, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getAdView() {
        if (adObject == null) return null;
        // Only a plugin object that is itself a View can be returned; anything else gives null.
        if (adObject instanceof View) {
            return (View) adObject;
        }
        return null;
    }

    @Override
    public void destroyAd() {
        // Without an ad object, nothing is destroyed, released or closed.
        if (adObject == null)
            return;
        try {
            Method method = adObject.getClass().getMethod("destroy");
            method.invoke(adObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        //结束hook
        if(!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext,MobAdBootstrap.appContext.getPackageName())){
            try {
                HookHelper.releaseContext();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Closes the plugin's Banner2 side after the ad object has been destroyed.
        BannerPluginBridge.closeGadBanner2();
    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        this.lowPriorityListener = task;
    }

    @Override
    public BannerAdListener getListener() {
        return listener;
    }

}
