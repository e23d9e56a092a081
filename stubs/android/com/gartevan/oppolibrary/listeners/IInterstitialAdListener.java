// Stand-in for the OPPO ad library's interstitial listener: the events its interstitial ad reports.
package com.gartevan.oppolibrary.listeners;

public interface IInterstitialAdListener {
    void onAdReady(Object ad);

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
