/*
 * Handle to one template ad: load, destroy, a fallback task, and the listener and size it was
 * built with.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.common.Task;

/**
 * 模板广告的引用
 */
public interface NativeTempletAdRef {

    void loadAd();

    void loadAd(int loadType);

    void destroyAd();

    /**
     * 当前广告源加载失败时执行的任务(切换到低优先级广告源)
     */
    void setLoadLowPriorityListener(Task task);

    NativeTempletAdListener getListener();

    AdSize getAdSize();
}
