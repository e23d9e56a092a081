/*
 * Receives TadPlugin template load events from TempletLoadProxy; a success delivers the rendered
 * View.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

public interface TempletLoadListener {
    void loadFailed(String message);
    void renderSucceeded(View adView);

    void adShown();
    void adClicked();

    void adClosed();
}
