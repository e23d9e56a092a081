/*
 * Template ad callbacks: the load result, per-view click, show, close and render events, and the
 * end of fallback. The factory calls onAdFailed and then onLoadLowPriorityFail when the priority
 * queue is empty.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.util.AdError;

import java.util.List;

/**
 * 模板广告的监听器
 */
public interface NativeTempletAdListener {

    void onAdSuccess(List<NativeTempletAdViewRef> adViewRefList);

    void onAdFailed(AdError error);

    void onAdClick(NativeTempletAdViewRef adViewRef);

    void onAdShow(NativeTempletAdViewRef adViewRef);

    void onAdClose(NativeTempletAdViewRef adViewRef);

    void onRenderSuccess(NativeTempletAdViewRef adViewRef);

    void onRenderFailed(AdError error, NativeTempletAdViewRef adViewRef);

    /**
     * 优先级队列中已无可加载的广告
     */
    void onLoadLowPriorityFail();
}
