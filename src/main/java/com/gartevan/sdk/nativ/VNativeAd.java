/*
 * Wraps a vivo native ad request made through VNativeAdLoader. The constructors store either a raw
 * VNativeAdListener or a NativeListener from the factory, then init requests a handle whose
 * callback forwards results. loadAd then triggers loading by calling the handle's loadAd method
 * through reflection. A raw listener receives the whole response list, while a NativeListener
 * receives the first item or an error. On a failed load, the Task given to
 * setLoadLowPriorityListener runs so that the caller can try the next source. Each outcome is
 * reported to StatisticsManager under VadPlugin with the poi, and the fallback task must be set
 * before loading finishes, because the callback reads it at that moment.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 封装的vivo原生广告
 */
public class VNativeAd implements NativeAdRef {
    /**
     * Set only by the VNativeAdListener constructors; listener is set only by the factory
     * constructor, so usually one of the two is null.
     */
    private VNativeAdListener vListener;
    private NativeListener listener;
    /**
     * Null when init was skipped or the loader returned null; loadAd then does nothing.
     */
    private Object adHandle;
    private Task loadLowPriorityListener;

    public VNativeAd(Activity activity, VNativeAdListener listener) {
        this(activity, listener, 0);
    }

    /**
     * Used by NativeAdFactory, which has already checked the vivo app id, the poi and the
     * activity, so this constructor checks neither itself.
     */
    public VNativeAd(Activity activity, String poi, NativeListener actListener) {
        listener = actListener;
        init(activity, poi);
    }

    /**
     * Resolves its own vivo poi. Without an app id or poi, init is skipped, adHandle stays null and
     * loadAd is a no-op.
     */
    public VNativeAd(Activity activity, VNativeAdListener listener, int adSourcePriorityIndex) {
        vListener = listener;
        String poi = MobAdManager2.getInstance().buildPoiParams(AdType.NATIVE, adSourcePriorityIndex).getVivoPoi();
        if (!TextUtils.isEmpty(AdConfig.vadAppId) && !TextUtils.isEmpty(poi)) {
            init(activity, poi);
            return;
        }
        LogUtil.e("****** Please check the appId/poi/activity! ******");
    }

    private void init(Activity activity, final String poi) {
        // The callback reads vListener, listener and loadLowPriorityListener when it fires, not
        // when it is created.
        adHandle = VNativeAdLoader.requestNativeAd(activity, poi, new VNativeAdListener() {
            @Override
            public void onADLoaded(List<VNativeAdDataRef> nativeResponseList) {
                if (vListener != null) {
                    vListener.onADLoaded(nativeResponseList);
                }
                // The third argument is "1" for a non-empty list and "2" for an empty or null one;
                // a list of three ads reports "1".
                StatisticsManager.getInstance().reportEvent1004("VadPlugin", "1",
                        nativeResponseList != null && nativeResponseList.size() > 0 ? "1" : "2", poi);
                if (listener != null) {
                    // Only the first ad of the response reaches a NativeListener. An empty or null
                    // list is turned into error 91108 and the fallback.
                    if (nativeResponseList != null && nativeResponseList.size() > 0) {
                        listener.onADLoaded(nativeResponseList.get(0));
                    } else {
                        listener.onNoAD(new AdError(91108, "no ad!"));
                        if (loadLowPriorityListener != null) {
                            loadLowPriorityListener.execute();
                        }
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (vListener != null) {
                    vListener.onNoAD(error);
                }
                StatisticsManager.getInstance().reportEvent1004("VadPlugin", "1", "2", poi);
                if (listener != null) {
                    listener.onNoAD(error);
                }

                // A failed load runs the fallback whether or not a NativeListener is set, while an
                // empty list runs it only inside the NativeListener branch.
                if (loadLowPriorityListener != null) {
                    loadLowPriorityListener.execute();
                }
            }
        });
    }

    public void loadAd() {
        // Calling loadAd before init has produced a handle, or after init was skipped, is a silent
        // no-op; reflective failures are printed, not thrown.
        if (adHandle == null) return;
        try {
            Method method = adHandle.getClass().getMethod("loadAd");
            method.invoke(adHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAD() {
        loadAd();
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        loadLowPriorityListener = listener;
    }

    @Override
    public NativeListener getListener() {
        return listener;
    }

    @Override
    public void destroyAd() {

    }
}
