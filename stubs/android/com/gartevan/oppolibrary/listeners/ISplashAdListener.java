// Stand-in for the OPPO ad library's splash listener.
package com.gartevan.oppolibrary.listeners;

public interface ISplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);
}
