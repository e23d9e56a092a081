/*
 * Loads one native ad through PluginAdLoader for a poi, relays the outcome to a NativeListener and
 * reports each result to StatisticsManager. On failure the listener hears the error first, and
 * then the task set by setLoadLowPriorityListener runs, which lets a caller chain a fallback
 * source.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

/**
 * 封装的头条原生广告(插件TadPlugin)，不含低优先级广告处理
 */
class TadNativeAd implements NativeAdRef {
    private String poi;
    private NativeListener listener;
    private boolean isBanner;
    /**
     * Fallback task run after a failed load. It stays null until setLoadLowPriorityListener is
     * called, and until then a failure only notifies the listener.
     */
    private Task loadLowPriorityListener;

    public TadNativeAd(String poi, NativeListener listener, boolean isBanner) {
        this.poi = poi;
        this.listener = listener;
        this.isBanner = isBanner;
    }

    @Override
    public void loadAD() {
        // The plugin downloads the images only when the ad is not for a banner.
        PluginAdLoader.loadNativeAd(poi, new NativeAdLoadCallback() {
            @Override
            public void loadSucceeded(NativeAdData nativeAdData) {
                StatisticsManager.getInstance().reportEvent1004("TadPlugin", "1", "1", poi);
                if (listener != null) {
                    listener.onADLoaded(nativeAdData);
                }
            }

            @Override
            public void loadFailed(String errorMsg) {
                // Same event as on success, but with "2" instead of "1" as the third argument.
                StatisticsManager.getInstance().reportEvent1004("TadPlugin", "1", "2", poi);
                if (listener != null) {
                    listener.onNoAD(new AdError(91100, errorMsg));
                }
                if (loadLowPriorityListener != null) {
                    loadLowPriorityListener.execute();
                }
            }
        }, !isBanner);
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        loadLowPriorityListener = listener;
    }

    @Override
    public NativeListener getListener() {
        return listener;
    }
}
