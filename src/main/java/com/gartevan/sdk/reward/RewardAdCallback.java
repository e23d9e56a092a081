/*
 * The callbacks CallbackProxyHandler invokes, one for each library listener method name it
 * handles.
 */
package com.gartevan.sdk.reward;

interface RewardAdCallback {
    void onAdLoad();
    void onAdFailed(String msg);
    void onReward(Object... params);
    void onAdClick(long clickTime);
    void onVideoPlayStart();
    void onVideoPlayComplete();
    void onVideoPlayError(String msg);
    void onVideoPlayClose(long closeTime);
    void onLandingPageOpen();
    void onLandingPageClose();
}
