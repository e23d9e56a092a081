package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.common.OnLoadLowPriorityListener;
import com.gartevan.sdk.nativ.NativeADDataRef;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;

/**
 * Native banner results arrive as data, template or plain view through separate callbacks.
 * onLoadLowPriorityFail reports that every slot failed.
 */
public interface NativeBannerAdListener extends OnLoadLowPriorityListener {
    void onDataReady(NativeADDataRef nativeADDataRef);

    void onTempletReady(NativeTempletAdViewRef templetAdView);

    void onViewReady(View view);

    void onAdFailed(String msg);

    void onAdClicked();
}
