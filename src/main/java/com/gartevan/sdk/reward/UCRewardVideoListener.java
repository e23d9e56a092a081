package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.AdError;

/**
 * UC 激励视频回调. The UC library is handed this type directly; onAdLoad carries its ad object.
 */
public interface UCRewardVideoListener {
    void onReward();

    void onAdLoad(Object ad);

    void onError(AdError adError);

    void onAdClick();

    void onAdExpose();

    void onVideoComplete();

    void onVideoError(String msg);

    void onVideoClose(long closeTime);

    void onAdShow();

    void onAdClose();

    void onLoadLowPriorityFail();
}
