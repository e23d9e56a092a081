/*
 * Wraps the 4399 native ad behind NativeAdRef. The constructor asks LoadManagerBridge for a
 * library handle and passes an inner NativeListener, which reports statistics and forwards each
 * event to the caller's listener. loadAD then calls the handle's loadAd method by reflection. A
 * failure runs the fallback Task if one has been set.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

/**
 * 封装的4399原生广告，不含低优先级广告处理
 * <br/>4399的库直接回调{@link NativeListener}，此处转发并统计
 */
class FadNativeAd implements NativeAdRef {
    /**
     * The caller's listener; every forwarding path checks it for null, so null is allowed.
     */
    private NativeListener listener;
    /**
     * Opaque object from the bridge. It stays null if the request produced nothing, and loadAD
     * then does nothing.
     */
    private Object adHandle;
    /**
     * Read when a failure arrives rather than at construction, so it only needs to be set before
     * the load result comes back.
     */
    private Task loadLowPriorityListener;

    public FadNativeAd(Activity activity, final String poi, NativeListener actListener, boolean isBanner) {
        listener = actListener;
        // The inner listener reads the fields, not the constructor parameters, so it sees the
        // current fallback task when an event fires.
        adHandle = LoadManagerBridge.requestNativeAd(activity, poi, new NativeListener() {
            @Override
            public void onADLoaded(NativeTempletAdViewRef viewRef) {
                // The three load overloads send the same report and differ only in the payload
                // they forward.
                StatisticsManager.getInstance().reportEvent1004("FadPlugin", "1", "1", poi);
                if (listener != null) {
                    listener.onADLoaded(viewRef);
                }
            }

            @Override
            public void onADLoaded(NativeADDataRef adDataRef) {
                StatisticsManager.getInstance().reportEvent1004("FadPlugin", "1", "1", poi);
                if (listener != null) {
                    listener.onADLoaded(adDataRef);
                }
            }

            @Override
            public void onADLoaded(View adView) {
                StatisticsManager.getInstance().reportEvent1004("FadPlugin", "1", "1", poi);
                if (listener != null) {
                    listener.onADLoaded(adView);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Same report as a success, except that the third argument is "2" instead of "1".
                StatisticsManager.getInstance().reportEvent1004("FadPlugin", "1", "2", poi);
                if (listener != null) {
                    listener.onNoAD(error);
                }
                // Runs even when listener is null, so the next source is still tried.
                if (loadLowPriorityListener != null) {
                    loadLowPriorityListener.execute();
                }
            }

            @Override
            public void onLoadLowPriorityFail() {
                // Only forwarded; no statistics and no further fallback here.
                if (listener != null) {
                    listener.onLoadLowPriorityFail();
                }
            }

            @Override
            public void onClick() {
                // Click report, with different codes from the load reports.
                StatisticsManager.getInstance().reportEvent1004("FadPlugin", "3", "0", poi);
                if (listener != null) {
                    listener.onClick();
                }
            }
        }, isBanner);
    }

    @Override
    public void loadAD() {
        // If the bridge returned nothing, the method returns without loading.
        if (adHandle == null) return;
        try {
            // Looked up by name with no parameters; if it is missing or the call throws, the
            // exception is printed and no callback fires.
            Method method = adHandle.getClass().getMethod("loadAd");
            method.invoke(adHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        // Replacing it affects only failures that arrive afterwards.
        loadLowPriorityListener = listener;
    }

    @Override
    public NativeListener getListener() {
        return listener;
    }
}
