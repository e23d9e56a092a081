/*
 * Banner listener variant where the created ad view arrives as the onCreate argument.
 */
package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;

/**
 * 交给4399库的banner广告的监听器，广告视图由onCreate传来
 */
public interface F4399BannerAdListener extends OnLoadLowPriorityListener {
    /**
     * The view passed here is the banner content that the caller places on screen.
     */
    void onCreate(View view);

    void onAdReady();

    void onAdClose();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();
}
