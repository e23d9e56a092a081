package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.AdError;

/**
 * Host side of the GadPlugin reward listener, fed by RewardListenerProxy.
 */
interface GadRewardListener {
    void onAdLoad();

    void onAdShow();

    void onAdExpose();

    void onReward();

    void onAdClick();

    void onVideoComplete();

    void onAdClose();

    void onError(AdError adError);

    /**
     * Has no counterpart in RewardVideoListener.
     */
    void onVideoCached();
}
