/*
 * Result callback of SDK initialisation, reporting success or a failure message.
 */
package com.gartevan.sdk.mobad;

/**
 * SDK 初始化回调
 */
public interface InitListener {
    void onSucceed();

    void onFailed(String msg);
}
