/*
 * Receives host-app template ad events from OadCallbackProxy. Unlike NativeTempletAdCallback,
 * renderFailed carries an AdError with the view, and there are no overlay or leave-application
 * events.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.util.AdError;

import java.util.List;

interface OadTempletCallback  {
    void adSuccess(List<NativeTempletAdViewRef> list);

    void adFailed(AdError error);
    void renderFailed(AdError error, NativeTempletAdViewRef ref);

    void adClicked(NativeTempletAdViewRef ref);
    void adShown(NativeTempletAdViewRef ref);
    void adClosed(NativeTempletAdViewRef ref);

    void renderSucceeded(NativeTempletAdViewRef ref);
}
