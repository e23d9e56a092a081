/*
 * Picks the template ad implementation for the current head of a shared poi priority queue and
 * skips entries it cannot use. getNativeTempletAd enqueues the pois built for a priority index and
 * wraps the result, which can be null, in LowPriorityAdRef. getLowPriorityNativeTempletAd advances
 * the queue for a fallback. An entry is used only when its plugin is GadPlugin or OadPlugin and
 * both that plugin's app id in AdConfig and the poi are non-empty. Otherwise the next entry is
 * tried, until the queue runs out and null is returned.
 */
package com.gartevan.sdk.nativ.templet;

import android.text.TextUtils;

import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

/**
 * 原生模板广告的工厂<br/>
 * 按优先级队列依次加载，失败时切换到低优先级广告源
 */
public class NativeTempletAdFactory {
    /**
     * Created lazily on the first getNativeTempletAd call. getLowPriorityNativeTempletAd needs
     * that call to have happened first, because it dereferences the queue without a null check.
     */
    private static MobAdPoiQueue mobAdPriorityQueue;

    /**
     * 获取原生模板广告
     *
     * @param listener 模板广告的监听器 {@link NativeTempletAdListener}
     * @param adSize 广告尺寸，为null时宽高自适应
     * @param adSourcePriorityIndex 广告来源优先级的索引
     * @return 模板广告的引用 {@link NativeTempletAdRef}，调用loadAd加载
     */
    public static NativeTempletAdRef getNativeTempletAd(NativeTempletAdListener listener, AdSize adSize, int adSourcePriorityIndex) {
        if (mobAdPriorityQueue == null) {
            mobAdPriorityQueue = new MobAdPoiQueue();
        }
        mobAdPriorityQueue.enqueuePois(MobAdManager2.getInstance().buildPoiParams(AdType.NATIVE_TEMPLET, adSourcePriorityIndex),
                MobAdPoiQueue.getNativeTempletPoiList());
        return new LowPriorityAdRef(getRealNativeTempletAd(listener, adSize));
    }

    protected static NativeTempletAdRef getLowPriorityNativeTempletAd(NativeTempletAdListener listener, AdSize adSize) {
        if (mobAdPriorityQueue.nextPoiModel() == null) {
            return null;
        }
        return getRealNativeTempletAd(listener, adSize);
    }

    private static NativeTempletAdRef getRealNativeTempletAd(NativeTempletAdListener listener, AdSize adSize) {
        if (mobAdPriorityQueue.head == null) {
            if (listener != null) {
                listener.onAdFailed(new AdError(91106, "优先级队列为空"));
                listener.onLoadLowPriorityFail();
            }
            LogUtil.e("****** 请检查是否初始化和优先级设置是否正确 ******");
            return null;
        }
        String sdkPlugin = mobAdPriorityQueue.head.getSdkPlugin();
        String poi = mobAdPriorityQueue.head.getPoi();
        if ("GadPlugin".equals(sdkPlugin)) {
            if (!TextUtils.isEmpty(AdConfig.gadAppId) && !TextUtils.isEmpty(poi)) {
                return new PluginNativeTempletAd(adSize, AdConfig.gadAppId, poi, listener);
            }
        } else if ("OadPlugin".equals(sdkPlugin)) {
            if (!TextUtils.isEmpty(AdConfig.oadAppId) && !TextUtils.isEmpty(poi)) {
                return new OadTempletAd(poi, adSize, listener);
            }
        } else if (listener != null) {
            listener.onAdFailed(new AdError(91103, "未找到此插件!:" + sdkPlugin));
        }
        // Reached for a known plugin that lacks its app id or poi, and for an unknown plugin that
        // onAdFailed has already reported; either way the next entry is tried.
        return checkAppId(listener, adSize);
    }

    /**
     * Moves to the next poi and retries; null means no entries remain.
     */
    private static NativeTempletAdRef checkAppId(NativeTempletAdListener listener, AdSize adSize) {
        if (mobAdPriorityQueue.nextPoiModel() == null) {
            return null;
        }
        return getRealNativeTempletAd(listener, adSize);
    }
}
