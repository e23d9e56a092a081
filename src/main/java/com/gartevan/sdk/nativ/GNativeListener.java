/*
 * Listener of the GDT native 1.0 ad: success with data, failure message, status change.
 */
package com.gartevan.sdk.nativ;

/**
 * 广点通原生广告(1.0)的监听器
 */
public interface GNativeListener {

    void gdtNativeSuccess(GNativeADDataRef adData);

    void failure(String msg);

    void onADStatusChanged(Object adObject);
}
