// Stand-in for the OPPO ad library's banner listener: the events its banner ad reports.
package com.gartevan.oppolibrary.listeners;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();
}
