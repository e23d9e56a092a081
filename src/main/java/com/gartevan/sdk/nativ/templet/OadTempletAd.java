/*
 * Adapts a host-app template ad to NativeTempletAdRef. The constructor creates the request object
 * through NativeTempletAdLoader.loadAdInMain, with an anonymous callback that forwards each event
 * to the NativeTempletAdListener and reports load, show and click statistics. loadAd later calls
 * that object's loadAd by reflection. A load failure, whether reported by the callback or thrown
 * by the reflective call, goes to the listener first and then runs the low-priority Task if one
 * was set, which is how LowPriorityAdRef moves on to the next source.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;
import java.util.List;

class OadTempletAd implements NativeTempletAdRef {
    private String adId;

    private NativeTempletAdListener listener;

    private AdSize adSize;

    private Object ad;

    /**
     * Set by LowPriorityAdRef through setLoadLowPriorityListener; while it is null, no fallback is
     * tried.
     */
    private Task lowPriorityListener;

    /**
     * @param adId     广告Id
     * @param listener 广告回调
     */
    public OadTempletAd(String adId, AdSize size, final NativeTempletAdListener listener) {
        this.adId = adId;
        this.adSize = size;
        this.listener = listener;

        // A null size is sent as -1 for both width and height. The callback reads
        // lowPriorityListener only when an event fires, so a Task set after construction is still
        // used.
        ad = NativeTempletAdLoader.loadAdInMain(adId, size != null ? size.getWidthInDp() : -1, size != null ? size.getHeightInDp() : -1, new OadTempletCallback() {
            @Override
            public void adSuccess(List<NativeTempletAdViewRef> adViewRefList) {
                if (listener != null) {
                    listener.onAdSuccess(adViewRefList);
                }

                StatisticsManager.getInstance().reportEvent1006("OadPlugin", "1", "1", OadTempletAd.this.adId);
            }

            @Override
            public void adFailed(AdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }

                // The listener hears the failure before the fallback starts, so a shared listener
                // can get onAdFailed once for each source that fails.
                if (lowPriorityListener != null){
                    lowPriorityListener.execute();
                }

                StatisticsManager.getInstance().reportEvent1006("OadPlugin", "1", "2", OadTempletAd.this.adId);
            }

            @Override
            public void adClicked(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onAdClick(adViewRef);
                }

                StatisticsManager.getInstance().reportEvent1006("OadPlugin", "3", "0", OadTempletAd.this.adId);
            }

            @Override
            public void adShown(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onAdShow(adViewRef);
                }

                StatisticsManager.getInstance().reportEvent1006("OadPlugin", "2", "1", OadTempletAd.this.adId);
            }

            @Override
            public void adClosed(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onAdClose(adViewRef);
                }
            }

            @Override
            public void renderSucceeded(NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onRenderSuccess(adViewRef);
                }
            }

            @Override
            public void renderFailed(AdError error, NativeTempletAdViewRef adViewRef) {
                if (listener != null) {
                    listener.onRenderFailed(error, adViewRef);
                }
            }
        });
    }

    @Override
    public void loadAd(int loadPriority) {
        // The priority is ignored because this source has a single load call.
        this.loadAd();
    }

    @Override
    public void loadAd() {
        // When no request object was created, this returns without notifying the listener or
        // running the fallback.
        if (ad == null) {
            return;
        }

        try {
            Method method = ad.getClass().getMethod("loadAd");
            method.invoke(ad);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                // The exception's text becomes the error message.
                listener.onAdFailed(new AdError(91100, String.valueOf(ex)));
            }

            if (lowPriorityListener != null){
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void destroyAd() {
        if (ad == null) {
            return;
        }

        try {
            Method method = ad.getClass().getMethod("destroyAd");
            method.invoke(ad);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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
