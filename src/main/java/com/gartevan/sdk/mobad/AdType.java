/*
 * Kinds of ad formats that the SDK distinguishes.
 */
package com.gartevan.sdk.mobad;

/**
 * 广告类型
 */
public enum AdType {
    NATIVE, NATIVE_TEMPLET, BANNER, SPLASH, INTERSTITIAL, REWARD_VIDEO
}
