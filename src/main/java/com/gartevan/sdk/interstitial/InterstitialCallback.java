/*
 * Receives the interstitial events that VadCallbackProxy forwards: show, failure, readiness with
 * the ad object, click and close.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;

public interface InterstitialCallback {
    public void onShow();

    public void onFailed(AdError adError);

    public void onReady(Object ad);

    public void onClick();

    public void onClose();

}
