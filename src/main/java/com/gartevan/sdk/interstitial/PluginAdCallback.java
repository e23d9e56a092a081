/*
 * Host-side callbacks that PluginAdProxyHandler forwards plugin listener calls to.
 */
package com.gartevan.sdk.interstitial;

public interface PluginAdCallback {
    void onAdReceived(Object data);

    void onAdClicked();

    void onAdOpened();

    void onAdFailed(String error);

    void onAdClosed();
}
