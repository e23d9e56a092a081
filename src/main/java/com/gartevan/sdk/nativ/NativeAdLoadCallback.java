/*
 * Receives the outcome of one plugin load: an ad, or an error message.
 */
package com.gartevan.sdk.nativ;

/**
 * 原生信息流加载回调接口
 */
public interface NativeAdLoadCallback {
    void loadSucceeded(NativeAdData nativeAdData);

    void loadFailed(String errorMsg);
}
