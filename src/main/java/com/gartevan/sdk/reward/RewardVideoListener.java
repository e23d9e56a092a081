package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.AdError;

/**
 * 激励视频回调. Outside libraries are handed this type directly, so its name and methods stay fixed.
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
