package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;

/**
 * Events of the GadPlugin banners, forwarded by GadListenerProxy.
 */
interface BannerAdCallback {
    /**
     * The ad arrives typed as Object, so this interface needs none of the plugin's classes.
     */
    void onCreate(Object ad);

    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdFailed(AdError adError);

    void onAdLeftApplication();

    void onAdOpenOverlay();

    void onAdCloseOverlay();
}
