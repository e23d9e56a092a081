/*
 * Adds install-completed and reward callbacks to the OPPO native ad listener.
 */
package com.gartevan.sdk.nativ;

/**
 * OPPO原生激励广告的监听器
 */
public interface ONativeRewardAdlistener extends ONativeAdListener {

    void onInstallCompleted(String packageName);

    void onReward(Object[] data);
}
