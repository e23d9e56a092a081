/*
 * Receives banner events relayed from the plugin, with failures as a plain string.
 */
package com.gartevan.sdk.banner;

interface OadBannerCallback {
    void onCreate(Object adObject);

    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdFailed(String errMessage);
}
