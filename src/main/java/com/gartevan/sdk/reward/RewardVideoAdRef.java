/*
 * Handle to one rewarded video ad: load with or without a timeout, show in an activity, a
 * readiness check, a fallback task and a lifecycle bridge.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.common.Task;

/**
 * 激励视频广告
 */
public interface RewardVideoAdRef {
    VActivityBridge getActivityBridge();

    void setLoadLowPriorityListener(Task t);

    void loadAd();

    void loadAd(long timeout);

    void showAd(Activity activity);

    void destroyAd();

    int getRewardScene();

    boolean isReady();

    RewardVideoListener getListener();
}
