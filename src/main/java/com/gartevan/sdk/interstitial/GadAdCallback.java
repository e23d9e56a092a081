/*
 * Receives Gad plugin interstitial events; onAdReceived hands over the plugin ad object that
 * adapters later invoke by reflection.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;

interface GadAdCallback {
    void onAdReceived(Object interstitialAD);

    void onAdFailed(AdError error);

    void onAdOpened();

    void onAdExposure();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdClosed();
}
