package com.gartevan.sdk.reward;

/**
 * Activity lifecycle calls the game forwards to an ad that needs them (vivo).
 */
public interface VActivityBridge {
    void onPause();

    void onResume();

    /**
     * Returns a boolean so the caller can tell whether the ad took the back press.
     */
    boolean onBackPressed();
}
