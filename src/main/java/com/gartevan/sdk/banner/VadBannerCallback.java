/*
 * Receives relayed banner events; failures arrive as an AdError carrying a code and message.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;

public interface VadBannerCallback {
    void onCreate(Object adObject);

    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdFailed(AdError adError);
}
