/*
 * Tad plugin interstitial events, implemented by TadInterstitialAd and proxied by
 * InterstitialBridge.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;

public interface TadAdCallback {
    void onAdClicked();

    void onAdFailed(AdError error);

    void onAdReceived(Object data);

    void onAdOpened();

    void onAdClosed();
}
