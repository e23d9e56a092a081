/*
 * Receives the events that TempletCallbackProxy translates from the GadPlugin listener: the load
 * result as a list of view refs or an error, render results, exposure, click, close and overlay or
 * leave-application events, each carrying the affected view ref.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.util.AdError;

import java.util.List;

public interface NativeTempletAdCallback {
    void adFailed(AdError error);
    void adLoaded(List<NativeTempletAdViewRef> adViewRefList);

    void renderFailed(NativeTempletAdViewRef adViewRef);
    void renderSucceeded(NativeTempletAdViewRef adViewRef);

    void adExposed(NativeTempletAdViewRef adViewRef);
    void adClicked(NativeTempletAdViewRef adViewRef);
    void adClosed(NativeTempletAdViewRef adViewRef);

    void leftApplication(NativeTempletAdViewRef adViewRef);
    void openOverlay(NativeTempletAdViewRef adViewRef);
    void closeOverlay(NativeTempletAdViewRef adViewRef);
}
