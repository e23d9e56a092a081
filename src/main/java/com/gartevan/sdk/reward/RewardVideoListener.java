/*
 * Rewarded video callbacks for load, exposure, click, reward, playback end or error, close with a
 * time, and the end of fallback.
 */
package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.AdError;

/**
 * 激励视频回调。外部库直接拿到这个类型，所以它的名字和方法不能改
 */
public interface RewardVideoListener {
    void onReward();

    void onAdLoad();

    void onError(AdError adError);

    void onAdClick();

    void onAdExpose();

    void onVideoComplete();

    void onLoadLowPriorityFail();

    void onVideoError(String msg);

    void onVideoClose(long closeTime);

    void onAdShow();

    void onAdClose();
}
