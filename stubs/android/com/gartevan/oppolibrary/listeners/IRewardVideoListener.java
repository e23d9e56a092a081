// Stand-in for the OPPO ad library's reward video listener: the events its reward ad reports.
package com.gartevan.oppolibrary.listeners;

public interface IRewardVideoListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdClick(long clickTime);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onReward(Object... data);

    void onVideoPlayClose(long closeTime);
}
