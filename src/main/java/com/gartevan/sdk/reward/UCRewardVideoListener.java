/*
 * Same events as RewardVideoListener, except that onAdLoad receives the loaded ad as an Object and
 * there is no parameterless onAdLoad.
 */
package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.AdError;

/**
 * UC 激励视频回调。UC 库直接拿到这个类型，onAdLoad 带来它的广告对象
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
