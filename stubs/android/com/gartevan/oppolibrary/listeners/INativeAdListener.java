// Stand-in for the OPPO ad library's native ad listener.
package com.gartevan.oppolibrary.listeners;

import com.gartevan.oppolibrary.nativ.NativeAdData;
import com.gartevan.oppolibrary.nativ.NativeAdError;

import java.util.List;

public interface INativeAdListener {
    void onAdSuccess(List<NativeAdData> ads);

    void onAdFailed(NativeAdError error);

    void onAdError(NativeAdError error, NativeAdData ad);
}
