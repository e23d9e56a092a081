/*
 * Chooses and builds the bottom banner ad for an activity from a priority queue of ad positions. A
 * getBannerAd call records the Gad style flag, creates the shared MobAdPoiQueue on first use,
 * keeps a weak reference to the activity and hands the queue the banner positions. getRealBannerAd
 * then turns the queue head into the banner class named by its plugin. Heads whose plugin is
 * unknown, or whose app id or position is empty, are skipped through nextPoiModel. The result is
 * wrapped in LowPriorityBannerAd, which later calls getLowPriorityBannerAd to move to the next
 * queue entry when the current ad fails.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * description：获取banner广告的工厂类
 */
public class BannerAdFactory {

    /**
     * Shared by every call: created once, given positions again on each getBannerAd call, and read
     * again when a failed ad falls back to the next entry.
     */
    private static MobAdPoiQueue mobAdPriorityQueue;
    /**
     * Weak, so the factory does not keep an activity alive; once it is cleared, getRealBannerAd
     * builds nothing for a known plugin.
     */
    private static WeakReference<Activity> weakReference;
    /**
     * Set by the most recent getBannerAd call and also read when a fallback builds a later Gad
     * banner: true picks GadBannerAd, false picks GdtBannerAd.
     */
    private static boolean gdtIsBanner2 = false;

    /**
     * Uses no minimum width (0) and the non-Banner2 Gad style.
     */
    public static BannerAdRef getBannerAd(Activity activity, BannerAdListener listener) {
        return getBannerAd(activity, listener, 0,false);
    }

    /**
     * Bypasses the priority queue and returns the native banner directly, without the
     * LowPriorityBannerAd wrapper.
     */
    public static BannerAdRef getNativeBannerAd(Activity activity,int width, BannerAdListener listener){
        return new NativeBannerAd(activity,width,listener);
    }
    /**
     * @param isBanner2 gdt ad style
     */
    public static BannerAdRef getBannerAd(Activity activity, BannerAdListener listener,boolean isBanner2) {
        return getBannerAd(activity, listener, 0,isBanner2);
    }
    /**
     * 获取底banner广告
     *
     * @param activity 广告容器
     * @param listener 广告加载监听
     * @param minWidth 传入banner最小宽度
     * @return 返回底Banner广告的实例
     */
    public static BannerAdRef getBannerAd(Activity activity, BannerAdListener listener, int minWidth) {
        return getBannerAd(activity, listener, minWidth,false);
    }
    /**
     * 获取底banner广告
     *
     * @param activity  广告容器
     * @param listener  广告加载监听
     * @param minWidth  传入banner最小宽度
     * @param isBanner2 gdt广告样式
     * @return 返回底Banner广告的实例
     */
    public static BannerAdRef getBannerAd(Activity activity, BannerAdListener listener, int minWidth, boolean isBanner2) {
        // Order matters: the flag, the queue and the activity reference must all be set before
        // getRealBannerAd reads them below.
        gdtIsBanner2 = isBanner2;
        if (mobAdPriorityQueue == null)
            mobAdPriorityQueue = new MobAdPoiQueue();
        weakReference = new WeakReference<Activity>(activity);

        // Builds banner request parameters for the given minimum width and hands them, with the
        // banner position list, to the queue whose head getRealBannerAd reads.
        mobAdPriorityQueue.enqueuePois(MobAdManager2.getInstance().buildPoiParams(AdType.BANNER, minWidth), MobAdPoiQueue.getBannerPoiList());

        // The wrapper is returned even when getRealBannerAd gives null; it then has no inner ad,
        // so its methods do nothing and return null.
        return new LowPriorityBannerAd(getRealBannerAd(listener));
    }

    /**
     * Called by LowPriorityBannerAd after an ad fails, and needs the queue created by getBannerAd.
     * Returns null when the queue has no next entry; otherwise it builds an ad from the head
     * again.
     */
    protected static BannerAdRef getLowPriorityBannerAd(BannerAdListener listener) {
        if (mobAdPriorityQueue.nextPoiModel() == null)
            return null;
        return getRealBannerAd(listener);
    }

    private static BannerAdRef getRealBannerAd(BannerAdListener listener) {
        // An empty queue reports through both onAdFailed and onLoadLowPriorityFail, because there
        // is nothing to fall back to.
        if (mobAdPriorityQueue.head == null) {
            if (listener != null) {
                listener.onAdFailed("优先级队列为空");
                listener.onLoadLowPriorityFail();
            }
            LogUtil.e("****** 请检查是否初始化和优先级设置是否正确 ******");
            return null;
        }
        String sdkPlugin = mobAdPriorityQueue.head.getSdkPlugin();
        String poi = mobAdPriorityQueue.head.getPoi();
        if ("GadPlugin".equals(sdkPlugin)) {
            // A missing app id or position skips this entry: checkAppId calls nextPoiModel and
            // tries again. Example: the head names OadPlugin but AdConfig.oadAppId is empty, and
            // the next entry names VadPlugin with an id, a position and a live activity, so a
            // VadBannerAd is returned.
            if (TextUtils.isEmpty(AdConfig.gadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            // If the activity has been collected, the branch falls through to the log below and
            // returns null without trying other entries.
            if (weakReference.get() != null) {
                if (gdtIsBanner2)
                    return new GadBannerAd(weakReference.get(), AdConfig.gadAppId, poi, listener);
                else
                    return new GdtBannerAd(weakReference.get(), AdConfig.gadAppId, poi, listener);
            }
        } else if ("OadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.oadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() != null) {
                return new OadBannerAd(weakReference.get(), poi, listener);
            }
        } else if ("VadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.vadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() != null) {
                return new VadBannerAd(weakReference.get(), poi, listener);
            }
        } else if ("TadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.tadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() != null) {
                // TadBannerAd takes no activity, yet this branch still requires the activity
                // reference to be live.
                return new TadBannerAd(poi, listener);
            }
        } else if ("FadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.fadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() != null) {
                return new FadBannerAd(weakReference.get(), poi, listener);
            }
        } else if ("MadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.madAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() != null) {
                return new MadBannerAd(weakReference.get(), poi, listener);
            }
        } else if ("UCadPlugin".equals(sdkPlugin)) {
            if (TextUtils.isEmpty(AdConfig.ucAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() != null) {
                return new UcBannerAd(weakReference.get(), poi, listener);
            }
        } else {
            // An unknown plugin name is reported to the listener and then skipped in the same way
            // as a missing app id.
            if (listener != null) {
                listener.onAdFailed("未找到此插件!:" + sdkPlugin);
            }
            return checkAppId(listener);
        }
        LogUtil.e("****** Please check the appId/poi/activity! ******");
        return null;
    }

    /**
     * Same steps as getLowPriorityBannerAd. It stops with null when nextPoiModel has nothing left,
     * so the recursion through getRealBannerAd ends once the queue is used up.
     */
    private static BannerAdRef checkAppId(BannerAdListener listener) {
        if (mobAdPriorityQueue.nextPoiModel() == null)
            return null;
        return getRealBannerAd(listener);
    }
}
