/*
 * Chooses and builds the interstitial adapter for the first usable entry of a shared priority
 * queue of ad sources. The shorter getInterstitialAd overloads fill in defaults and call the
 * six-argument form. That form stores the Gad and Mad options and the activity in static fields,
 * enqueues interstitial pois for the given priority and wraps the built adapter in
 * FallbackInterstitialAd. getRealInterstitialAd matches the plugin name of the queue head to an
 * adapter class. An entry with no app id or poi, or with an unknown plugin name, makes it ask the
 * queue for its next entry and try again. Since all state is static, each call replaces the
 * options and activity that later lookups use, low-priority ones included.
 */
package com.gartevan.sdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;

@SuppressWarnings("FieldCanBeLocal") public class InterstitialAdFactory {

    /**
     * Created once and reused across calls; getLowPriorityInterstitialAd and checkAppId
     * dereference it directly, so getInterstitialAd must have run first.
     */
    private static MobAdPoiQueue mobAdPriorityQueue;
    /**
     * A weak reference, so the activity is not kept alive; once it is cleared,
     * getRealInterstitialAd logs and returns null.
     */
    private static WeakReference<Activity> weakReference;
    private static boolean gdtIsInterstitial2;//广点通是否采用2.0
    private static boolean gdtIsLand;//广点通的横竖屏设置
    private static boolean isVideo;//MadPlugin是否加载插屏视频

    public static InterstitialAdRef getInterstitialAd(Activity activity, InterstitialAdListener listener) {
        // Defaults are priority 0 with the fullscreen, landscape and video flags all false.
        return getInterstitialAd(activity, listener, 0, false,false,false);
    }
    public static InterstitialAdRef getInterstitialVideoAd(Activity activity, InterstitialAdListener listener,int priority) {
        return getInterstitialAd(activity, listener, priority, false,false,true);
    }
    public static InterstitialAdRef getInterstitialAd(Activity activity, InterstitialAdListener listener,boolean isFull,boolean isLand) {
        return getInterstitialAd(activity, listener, 0, isFull,isLand,false);
    }
    public static InterstitialAdRef getInterstitialAd(Activity activity, InterstitialAdListener listener,int priority) {
        return getInterstitialAd(activity, listener, priority, false,false,false);
    }
    public static InterstitialAdRef getInterstitialAd(Activity activity, InterstitialAdListener listener,int priority,boolean isFull,boolean isLand) {
        return getInterstitialAd(activity, listener, priority, isFull,isLand,false);
    }

    public static InterstitialAdRef getInterstitialAd(Activity activity, InterstitialAdListener listener,int priority, boolean isFull,boolean isLand,boolean isVideo) {
        // Example: getInterstitialAd(activity, listener, true, false) arrives here with priority 0
        // and sets gdtIsInterstitial2, so a GadPlugin head builds GadInterstitialV2Ad and the
        // isLand value goes unused.
        gdtIsInterstitial2 = isFull;
        gdtIsLand = isLand;
        InterstitialAdFactory.isVideo = isVideo;
        //初始化优先级广告队列
        if (mobAdPriorityQueue ==null) mobAdPriorityQueue = new MobAdPoiQueue();
        weakReference = new WeakReference<>(activity);
        //注册插屏广告优先级队列
        mobAdPriorityQueue.enqueuePois(MobAdManager2.getInstance().buildPoiParams(AdType.INTERSTITIAL,priority), MobAdPoiQueue.getInterstitialPoiList());
        // The wrapped adapter is null when no entry could be built.
        return new FallbackInterstitialAd(getRealInterstitialAd(listener));
    }

    //队列中没有下一个广告位时返回null
    protected static InterstitialAdRef getLowPriorityInterstitialAd(InterstitialAdListener listener) {
        // Requires the queue created by getInterstitialAd; otherwise it does the same as
        // checkAppId.
        if (mobAdPriorityQueue.nextPoiModel()==null) return null;
        return getRealInterstitialAd(listener);
    }

    private static InterstitialAdRef getRealInterstitialAd(final InterstitialAdListener listener) {
        // An empty queue tells the listener twice, first onNoAD with 91106 and then
        // onLoadLowPriorityFail, and returns null.
        if (mobAdPriorityQueue.head == null) {
            if (listener != null){
                listener.onNoAD(new AdError(91106, "优先级队列为空"));
                listener.onLoadLowPriorityFail();
            }
            LogUtil.e("****** 请检查是否初始化和优先级设置是否正确 ******");
            return null;
        }
        String pluginName = mobAdPriorityQueue.head.getSdkPlugin();
        String poi = mobAdPriorityQueue.head.getPoi();
        if ("GadPlugin".equals(pluginName)){
            // A missing app id or poi skips this entry without notifying the listener.
            if (TextUtils.isEmpty(AdConfig.gadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            // A cleared activity reference falls through to the log below and returns null,
            // without trying another entry or telling the listener.
            if (weakReference.get() == null) {
            } else if (gdtIsInterstitial2) {
                return new GadInterstitialV2Ad(weakReference.get(), AdConfig.gadAppId, poi, listener);
            } else {
                return new GadInterstitialAd(weakReference.get(), AdConfig.gadAppId, poi, listener,gdtIsLand);
            }
        }else if ("OadPlugin".equals(pluginName)){
            if (TextUtils.isEmpty(AdConfig.oadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() == null) {
            } else {
                return new OadInterstitialAd(weakReference.get(), poi, listener);
            }
        }else if ("FadPlugin".equals(pluginName)){
            if (TextUtils.isEmpty(AdConfig.fadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() == null) {
            } else {
                return new FadInterstitialAd(weakReference.get(), poi, listener);
            }
        }else if ("UCadPlugin".equals(pluginName)){
            if (TextUtils.isEmpty(AdConfig.ucAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() == null) {
            } else {
                return new UcInterstitialAd(weakReference.get(), poi, listener);
            }
        }else if ("MadPlugin".equals(pluginName)){
            if (TextUtils.isEmpty(AdConfig.madAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() == null) {
            } else {
                // isVideo is the value from the most recent getInterstitialAd call.
                if (isVideo){
                    return new MadInterstitialVideoAd(weakReference.get(), poi, listener);
                }else {
                    return new MadInterstitialAd(weakReference.get(), poi, listener);
                }
            }
        }else if ("VadPlugin".equals(pluginName)){
            if (TextUtils.isEmpty(AdConfig.vadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() == null) {
            } else {
                return new VadInterstitialAd(weakReference.get(), poi, listener);
            }
        }else if ("TadPlugin".equals(pluginName)){
            if (TextUtils.isEmpty(AdConfig.tadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(listener);
            }
            if (weakReference.get() == null) {
            } else {
                return new TadInterstitialAd(weakReference.get(), poi, listener);
            }
        }else {
            // Unlike a missing app id, an unknown plugin name is reported before the next entry is
            // tried, so one call can deliver several onNoAD events.
            if (listener != null) {
                listener.onNoAD(new AdError(91103, "未找到此插件!:"+pluginName));
            }
            return checkAppId(listener);
        }
        LogUtil.e("****** Please check the appId/poi/activity! ******");
        return null;
    }

    private static InterstitialAdRef checkAppId(InterstitialAdListener listener) {
        // Each skipped entry adds one recursion level; the chain ends when nextPoiModel returns
        // null or getRealInterstitialAd returns without skipping.
        if (mobAdPriorityQueue.nextPoiModel()==null) return null;
        return getRealInterstitialAd(listener);
    }

}
