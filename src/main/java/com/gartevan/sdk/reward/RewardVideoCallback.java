/*
 * Callback methods that RewardVideoProxyHandler forwards from the plugin's reward video listener
 * into ReflectiveRewardVideoAd.
 */
package com.gartevan.sdk.reward;

/**
 * 异步回调接口
 */
public interface RewardVideoCallback {
    void onAdLoad(Object ad);

    void onAdFailed(String errMsg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int closeTime);

    void onVideoError(String errMsg);

    void onFrequency();

    void onNetError(String errMsg);
}
