/*
 * Splash ad callbacks: present, click, countdown ticks, dismiss, no ad and exposure, plus the
 * fallback events inherited from OnLoadLowPriorityListener.
 */
package com.gartevan.sdk.splash;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;
import com.gartevan.sdk.util.AdError;

/**
 * 开屏广告回调
 */
public interface SplashAdListener extends OnLoadLowPriorityListener {
    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(AdError error);

    void onADExposure();
}
