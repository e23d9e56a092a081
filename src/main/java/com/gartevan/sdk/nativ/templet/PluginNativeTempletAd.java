/*
 * Adapts a GadPlugin template ad to NativeTempletAdRef. The constructor requests the plugin's ad
 * object through NativeTempletAdLoader.loadAdFromPlugin, with a callback that maps plugin events
 * to the NativeTempletAdListener and reports statistics. loadAd(int) then calls the object's
 * loadAD by reflection. Each failure path goes first to the listener and then to the low-priority
 * Task: a missing object, a thrown reflective call or a no-fill reported by the plugin.
 * LowPriorityAdRef uses that Task to try the next source.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;
import android.view.ViewGroup;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;
import java.util.List;

class PluginNativeTempletAd implements NativeTempletAdRef {
    private String adId;

    private NativeTempletAdListener listener;

    private AdSize adSize;

    private Object ad;

    /**
     * Read only when a failure occurs, so setting it after construction still takes effect.
     */
    private Task lowPriorityListener;

    public PluginNativeTempletAd(AdSize size, String appId, final String adId, final NativeTempletAdListener listener) {
        this.adId = adId;
        this.adSize = size;
        this.listener = listener;

        // appId is passed as the plugin's sdkId, and a null size is sent as -1 for both width and
        // height.
        ad = NativeTempletAdLoader.loadAdFromPlugin(appId, adId, size != null ? size.getWidthInDp() : -1, size != null ? size.getHeightInDp() : -1, new NativeTempletAdCallback() {
            @Override
            public void adFailed(AdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }

                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }

                StatisticsManager.getInstance().reportEvent1006("GadPlugin", "1", "2", adId);
            }

            @Override
            public void adLoaded(List<NativeTempletAdViewRef> adViewRefList) {
                if (listener != null) {
                    listener.onAdSuccess(adViewRefList);
                }

                StatisticsManager.getInstance().reportEvent1006("GadPlugin", "1", "1", adId);
            }

            @Override
            public void renderFailed(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    // The plugin's render failure carries no error, so a fixed code and message
                    // are sent with the view.
                    listener.onRenderFailed(new AdError(91100, "GadPlugin此广告源不支持错误返回!"), adViewRef);
                }
            }

            @Override
            public void renderSucceeded(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onRenderSuccess(adViewRef);
                }
            }

            @Override
            public void adExposed(NativeTempletAdViewRef adViewRef) {
                // The plugin's exposure event reaches the listener as onAdShow.
                if (listener != null) {
                    listener.onAdShow(adViewRef);
                }

                StatisticsManager.getInstance().reportEvent1006("GadPlugin", "2", "1", adId);
            }

            @Override
            public void adClicked(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onAdClick(adViewRef);
                }

                StatisticsManager.getInstance().reportEvent1006("GadPlugin", "3", "0", adId);


                // After a click, the ad view is detached from its parent so it no longer shows
                // where the app placed it; the cast requires that parent to be a ViewGroup.
                if (adViewRef != null && adViewRef.getAdView() != null) {
                    View adView = adViewRef.getAdView();

                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                }
            }

            @Override
            public void adClosed(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onAdClose(adViewRef);
                }
            }

            // Leave-application and overlay events are received but not passed on.
            @Override
            public void leftApplication(NativeTempletAdViewRef adViewRef) {

            }

            @Override
            public void openOverlay(NativeTempletAdViewRef adViewRef) {

            }

            @Override
            public void closeOverlay(NativeTempletAdViewRef adViewRef) {

            }
        });
    }

    @Override
    public void loadAd(int loadType) {
        // ad is null when loadAdFromPlugin threw, for example when the plugin class loader or its
        // classes could not be found; the listener then gets onAdFailed and the fallback runs.
        if (ad == null) {
            if (listener != null) {
                listener.onAdFailed(new AdError(91100, "GadPlugin请求广告失败!"));
            }

            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
            return;
        }

        try {
            // loadAD(int) is looked up on the plugin object each call; if it is missing or throws,
            // the failure goes to the listener and the fallback.
            Method method = ad.getClass().getMethod("loadAD", int.class);
            method.invoke(ad, loadType);

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onAdFailed(new AdError(91100, String.valueOf(ex)));
            }

            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void loadAd() {
        // Priority 1 matches the default that LowPriorityAdRef starts with.
        loadAd(1);
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public NativeTempletAdListener getListener() {
        return listener;
    }

    @Override
    public AdSize getAdSize() {
        return adSize;
    }
}
