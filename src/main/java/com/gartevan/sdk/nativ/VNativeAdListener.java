/*
 * vivo native ad callbacks: a list of loaded ads, or an error when none came.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.AdError;

import java.util.List;

/**
 * vivo原生广告的监听器
 */
public interface VNativeAdListener {

    void onADLoaded(List<VNativeAdDataRef> adList);

    void onNoAD(AdError error);
}
