/*
 * Wraps the OPPO native ad behind NativeAdRef. NativeAdRequester returns a library handle for the
 * position, and loadAD and destroyAd call its loadAd and destroyAd methods by reflection. The
 * inner ONativeAdListener reports each load result, then converts it into a NativeListener event.
 * A failure can trigger the fallback Task.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 封装的OPPO原生广告，不含低优先级广告处理
 */
class ONativeAd implements NativeAdRef {
    private NativeListener listener;
    /**
     * Stays null if the requester returned nothing, and both reflective calls then return at once.
     */
    private Object adHandle;
    /**
     * Read when the result arrives, so it can be set after construction but before loading.
     */
    private Task loadLowPriorityListener;

    public ONativeAd(final String poi, NativeListener actListener) {
        listener = actListener;
        // The returned library object is the handle that loadAD later calls reflectively.
        adHandle = NativeAdRequester.requestNativeAd(poi, new ONativeAdListener() {
            @Override
            public void onAdSuccess(List<ONativeAdDataRef> adList) {
                // An empty or null list is reported with the failure code, e.g. an empty list
                // reports "2" even though onAdSuccess fired.
                StatisticsManager.getInstance().reportEvent1004("OadPlugin", "1",
                        adList != null && adList.size() > 0 ? "1" : "2", poi);
                if (listener != null) {
                    // Only the first ad of the response reaches the NativeListener.
                    if (adList != null && adList.size() > 0) {
                        listener.onADLoaded(adList.get(0));
                    } else {
                        // The empty response is turned into an AdError, so callers see it exactly
                        // like a failed load.
                        listener.onNoAD(new AdError(91108, "no ad!"));
                        // This fallback sits inside the listener check, so it runs only when a
                        // listener was given.
                        if (loadLowPriorityListener != null) {
                            loadLowPriorityListener.execute();
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                // Failure report, the same one used for an empty success.
                StatisticsManager.getInstance().reportEvent1004("OadPlugin", "1", "2", poi);
                if (listener != null) {
                    listener.onNoAD(error);
                }
                // Runs whether or not a listener exists, so the next source is still tried.
                if (loadLowPriorityListener != null) {
                    loadLowPriorityListener.execute();
                }
            }

            @Override
            public void onAdError(AdError error, ONativeAdDataRef adData) {
                // An error of an ad already delivered; no other source is tried.
                if (listener != null) {
                    // Forwarded as onNoAD; the adData argument isn't passed on.
                    listener.onNoAD(error);
                }
            }
        });
    }

    @Override
    public void loadAD() {
        if (adHandle == null) return;
        try {
            // No-argument lookup; if it fails, the exception is printed and no callback follows.
            Method method = adHandle.getClass().getMethod("loadAd");
            method.invoke(adHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
        if (adHandle == null) return;
        try {
            // Same reflective pattern as loading; a missing method only prints the exception.
            Method method = adHandle.getClass().getMethod("destroyAd");
            method.invoke(adHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
