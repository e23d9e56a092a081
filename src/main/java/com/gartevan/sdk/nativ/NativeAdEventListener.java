/*
 * Callbacks for one native ad's exposure, click, status change and error.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.AdError;

public interface NativeAdEventListener {

    void onAdExposed();

    void onAdClicked();

    void onAdStatusChanged();

    void onAdError(AdError error);

}
