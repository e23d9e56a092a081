/*
 * vivo native ad data: image URL, app status, ad type and logo bitmap, added to NativeADDataRef.
 */
package com.gartevan.sdk.nativ;

import android.graphics.Bitmap;

/**
 * vivo原生广告数据的引用
 */
public interface VNativeAdDataRef extends NativeADDataRef {

    String getImgUrl();

    int getAPPStatus();

    int getAdType();

    Bitmap getAdLogo();
}
