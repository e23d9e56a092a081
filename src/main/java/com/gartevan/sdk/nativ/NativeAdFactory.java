/*
 * Chooses and builds a native ad from a priority queue of ad sources. Each public entry stores the
 * activity weakly and the banner flag in static fields, refills the shared MobAdPoiQueue with the
 * NATIVE poi params for the given priority index plus an alternate poi list, and then
 * getRealNativeAd builds the ad class that matches the sdk plugin at the queue head. When the head
 * cannot be used (no app id or poi, no live activity, unknown plugin), checkAppId advances the
 * queue and tries again until a source is built or the queue runs out. getLowPriorityNativeAd
 * performs the same advance as a fallback after a source has failed. All of this state is static,
 * so each new request replaces the activity and flag of the previous one and refills the same
 * queue.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.gartevan.sdk.banner.NativeBannerAdListener;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 原生广告的工厂<br/>
 * 具体的原生广告实现请加载对应的插件
 */
public class NativeAdFactory {
	private static WeakReference<Activity> activityReference;
	/**
	 * Picks the alternate poi list B or A, and is passed to the Gad, Fad and Tad constructors; it
	 * is set just before each request builds its ad.
	 */
	private static boolean isBanner;
	/**
	 * Created lazily on the first request and reused for every later one; getLowPriorityNativeAd
	 * and checkAppId read it with no null check, so a getNativeAd call must come first.
	 */
	private static MobAdPoiQueue mobAdPriorityQueue;

    private static boolean gdtIsNative2 = true;

    /**
     * 获取原生广告，使用默认的优先级索引<br/>
     * 
     * @param activity 上下文
     * @param listener 原生广告的监听器 {@link NativeListener}
     * @return 原生广告广告的数据引用 {@link NativeAdRef}
     */
    public static NativeAdRef getNativeAd(Activity activity, NativeListener listener) {
        // The activity is held weakly. VadPlugin and FadPlugin need it at creation time, so if it
        // has been collected by then, those sources are skipped.
        activityReference = new WeakReference<>(activity);
        isBanner = false;
        // Defaults are priority index 0 and GDT native 2.0 enabled.
        return getNativeAd(listener, 0, true);
    }

    /**
     * 获取原生广告<br/>
     *
     * @param activity 上下文
     * @param listener 原生广告的监听器 {@link NativeListener}
     * @param adSourcePriorityIndex 广告来源优先级的索引
     * @return 原生广告广告的数据引用 {@link NativeAdRef}
     */
    public static NativeAdRef getNativeAd(Activity activity, NativeListener listener, int adSourcePriorityIndex) {
        activityReference = new WeakReference<>(activity);
        isBanner = false;
        return getNativeAd(listener, adSourcePriorityIndex, true);
    }

    /**
     * 获取原生广告，使用默认的优先级索引<br/>
     *
     * @param activity 上下文
     * @param listener 原生广告的监听器 {@link NativeListener}
     * @param isGdtNativeV2 是否使用广点通原生2.0
     * @return 原生广告广告的数据引用 {@link NativeAdRef}
     */
    public static NativeAdRef getNativeAd(Activity activity, NativeListener listener, boolean isGdtNativeV2) {
        activityReference = new WeakReference<>(activity);
        isBanner = false;
        return getNativeAd(listener, 0, isGdtNativeV2);
    }

    /**
     * 获取原生广告<br/>
     *
     * @param activity 上下文
     * @param listener 原生广告的监听器 {@link NativeListener}
     * @param adSourcePriorityIndex 广告来源优先级的索引
     * @param isGdtNativeV2 是否使用广点通原生2.0
     * @return 原生广告广告的数据引用 {@link NativeAdRef}
     */
    public static NativeAdRef getNativeAd(Activity activity, NativeListener listener, int adSourcePriorityIndex, boolean isGdtNativeV2) {
        activityReference = new WeakReference<>(activity);
        isBanner = false;
        return getNativeAd(listener, adSourcePriorityIndex, isGdtNativeV2);
    }

	/**
	 * 创建原生(模板)广告<br/>
	 * 
	 * @param activity 上下文
     * @param adSourcePriorityIndex 广告来源优先级的索引
     * @param isGdtNativeV2 是否使用广点通原生2.0
	 * @param bannerAdListener 广告的回调，详情见{@link NativeBannerAdListener}
	 */
	public static void creatNativeBanner(Activity activity, int adSourcePriorityIndex, boolean isGdtNativeV2,final NativeBannerAdListener bannerAdListener) {
	    activityReference = new WeakReference<>(activity);
        // Set before getNativeAd so that alternate list B is chosen and the banner flag reaches
        // the Gad, Fad and Tad constructors.
        isBanner = true;
        NativeAdRef nativeAdRef = getNativeAd(new NativeListener() {
            @Override
            public void onADLoaded(NativeADDataRef nativeAdData) {
                LogUtil.i("creatNativeBanner onADLoaded:" + nativeAdData);
                bannerAdListener.onDataReady(nativeAdData);
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.i("creatNativeBanner error:" + error);
                // Code and message are joined without a separator, so an empty queue gives
                // "91106优先级队列为空".
                bannerAdListener.onAdFailed(error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(NativeTempletAdViewRef nativeTempletAdViewRef) {
                bannerAdListener.onTempletReady(nativeTempletAdViewRef);
            }

            @Override
            public void onLoadLowPriorityFail() {
                LogUtil.i("creatNativeBanner onLoadLowPriorityFail:");
                bannerAdListener.onLoadLowPriorityFail();
            }

            @Override
            public void onClick() {
                bannerAdListener.onAdClicked();
            }

            @Override
            public void onADLoaded(View view) {
                LogUtil.i("creatNativeBanner onADLoaded view:");
                bannerAdListener.onViewReady(view);
            }

        }, adSourcePriorityIndex, isGdtNativeV2);
        // Unlike the getNativeAd entries, which return the reference for the caller to load, the
        // banner path starts loading at once; the wrapper from getNativeAd is never null, even
        // when no source could be built.
        nativeAdRef.loadAD();

    }

    private static NativeAdRef getNativeAd(NativeListener listener, int adSourcePriorityIndex, boolean isGdtNativeV2) {
		gdtIsNative2 = isGdtNativeV2;
        if (mobAdPriorityQueue == null) {
            mobAdPriorityQueue = new MobAdPoiQueue();
        }
        // Each request enqueues the poi params for AdType.NATIVE at the requested index, plus list
        // B for banners or list A otherwise.
        mobAdPriorityQueue.enqueuePois(
                MobAdManager2.getInstance().buildPoiParams(AdType.NATIVE, adSourcePriorityIndex),
                isBanner ? MobAdPoiQueue.getAltPoiListB() : MobAdPoiQueue.getAltPoiListA());
        // The wrapper is created even when getRealNativeAd returns null.
        return new NativeAdWrapper(getRealNativeAd(listener));
    }

	/**
	 * Advances the queue first and returns null once there is no next entry; otherwise it builds
	 * the ad for the new head, returned without the NativeAdWrapper that getNativeAd adds.
	 */
	protected static NativeAdRef getLowPriorityNativeAd(NativeListener listener) {
        if (mobAdPriorityQueue.nextPoiModel() == null) {
            return null;
        }
        return getRealNativeAd(listener);
    }

    private static NativeAdRef getRealNativeAd(NativeListener listener) {
        // An empty queue is the only path that calls onLoadLowPriorityFail; it reports 91106 first
        // and then returns null.
        if (mobAdPriorityQueue.head == null) {
            if (listener != null) {
                listener.onNoAD(new AdError(91106, "优先级队列为空"));
                listener.onLoadLowPriorityFail();
            }
            LogUtil.e("****** 请检查是否初始化和优先级设置是否正确 ******");
            return null;
        }
        String sdkPlugin = mobAdPriorityQueue.head.getSdkPlugin();
        String poi = mobAdPriorityQueue.head.getPoi();
        if ("GadPlugin".equals(sdkPlugin)) {
            if (!TextUtils.isEmpty(AdConfig.gadAppId) && !TextUtils.isEmpty(poi)) {
                return new GadNativeAd(isBanner, AdConfig.gadAppId, poi, listener);
            }
            // A missing app id or poi skips the entry without notifying the listener.
            return checkAppId(listener);
        } else if ("OadPlugin".equals(sdkPlugin)) {
            if (!TextUtils.isEmpty(AdConfig.oadAppId) && !TextUtils.isEmpty(poi)) {
                return new ONativeAd(poi, listener);
            }
            return checkAppId(listener);
        } else if ("VadPlugin".equals(sdkPlugin)) {
            // Vad and Fad need an activity, unlike the other plugins. If the app id and poi are
            // present but the activity is gone, control falls through to the log below, which
            // reports it and moves on to the next entry.
            if (TextUtils.isEmpty(AdConfig.vadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (activityReference != null && activityReference.get() != null) {
                return new VNativeAd(activityReference.get(), poi, listener);
            }
        } else if ("FadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.fadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (activityReference != null && activityReference.get() != null) {
                return new FadNativeAd(activityReference.get(), poi, listener, isBanner);
            }
        } else if ("TadPlugin".equals(sdkPlugin)) {
            if (!TextUtils.isEmpty(AdConfig.tadAppId) && !TextUtils.isEmpty(poi)) {
                return new TadNativeAd(poi, listener, isBanner);
            }
            return checkAppId(listener);
        } else {
            if (listener != null) {
                // An unknown plugin name is reported as 91103 and then skipped, so a single
                // request can deliver several onNoAD calls before a usable source is found.
                listener.onNoAD(new AdError(91103, "未找到此插件!:" + sdkPlugin));
            }
            return checkAppId(listener);
        }
        // Example: with the queue [VadPlugin, TadPlugin], a vad app id set and the activity
        // collected, the Vad branch falls through to here, reports 91103, and checkAppId moves to
        // TadPlugin, which builds a TadNativeAd if a tad app id and poi are present.
        LogUtil.e("****** Please check the appId/poi/activity! ******");
        if (listener != null) {
            listener.onNoAD(new AdError(91103, "未找到Activity!:" + sdkPlugin));
        }
        return checkAppId(listener);
    }

    /**
     * Advances to the next queue entry and retries through getRealNativeAd, recursing once per
     * skipped entry; when the queue is exhausted it returns null without notifying the listener.
     */
    private static NativeAdRef checkAppId(NativeListener listener) {
        if (mobAdPriorityQueue.nextPoiModel() == null) {
            return null;
        }
        return getRealNativeAd(listener);
    }

}
