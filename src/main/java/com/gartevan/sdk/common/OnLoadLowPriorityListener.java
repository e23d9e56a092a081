/*
 * Single callback raised once no ad position in the queue is left to try.
 */
package com.gartevan.sdk.common;

/**
 * 所有广告位都加载失败
 */
public interface OnLoadLowPriorityListener {
    void onLoadLowPriorityFail();
}
