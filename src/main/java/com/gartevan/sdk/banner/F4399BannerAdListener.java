package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;

/**
 * banner listener handed to the 4399 library; the view arrives through onCreate.
 */
public interface F4399BannerAdListener extends OnLoadLowPriorityListener {
    void onCreate(View view);

    void onAdReady();

    void onAdClose();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();
}
