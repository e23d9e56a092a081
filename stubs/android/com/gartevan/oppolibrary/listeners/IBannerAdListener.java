/*
 * Stand-in for the OPPO ad library: the banner listener. The SDK registers a proxy of it through
 * LoadManager.setBannerAdListener (BannerPluginBridge.setOppoBannerListener).
 */
package com.gartevan.oppolibrary.listeners;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();
}
