// Stand-in for the OPPO ad library's native template ad listener.
package com.gartevan.oppolibrary.listeners;

import com.gartevan.oppolibrary.nativ.NativeAdError;
import com.gartevan.oppolibrary.nativ.NativeTempletAdView;

import java.util.List;

public interface INativeTempletAdListener {
    void onAdSuccess(List<NativeTempletAdView> views);

    void onAdFailed(NativeAdError error);

    void onAdClick(NativeTempletAdView view);

    void onAdShow(NativeTempletAdView view);

    void onAdClose(NativeTempletAdView view);

    void onRenderSuccess(NativeTempletAdView view);

    void onRenderFailed(NativeAdError error, NativeTempletAdView view);
}
