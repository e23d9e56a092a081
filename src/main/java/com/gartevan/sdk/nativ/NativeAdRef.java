/*
 * Minimal app-facing handle of a native ad: load, destroy, fallback task and listener access.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.common.Task;

/**
 * 原生广告的引用
 */
public interface NativeAdRef {

    void loadAD();

    void destroyAd();

    /**
     * 当前广告源加载失败时执行的任务(切换到低优先级广告源)
     */
    void setLoadLowPriorityListener(Task task);

    NativeListener getListener();
}
