/*
 * OPPO native ad callbacks: the loaded ads as a list, a load failure, or an error tied to one ad.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.AdError;

import java.util.List;

/**
 * OPPO原生广告的监听器
 */
public interface ONativeAdListener {

    void onAdSuccess(List<ONativeAdDataRef> adList);

    void onAdFailed(AdError error);

    void onAdError(AdError error, ONativeAdDataRef adData);
}
