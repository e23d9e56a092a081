/*
 * One template ad item: its view, render after attaching, and destroy.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

/**
 * 模板广告项的引用
 */
public interface NativeTempletAdViewRef {

    View getAdView();

    /**
     * 广告视图添加到界面后调用
     */
    void render();

    void destroy();
}
