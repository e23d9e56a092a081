/*
 * OPPO native ad data, adding file-based images, manual show and click reporting, creative and
 * interaction types, validity and app launching.
 */
package com.gartevan.sdk.nativ;

import android.view.View;

import java.util.List;

/**
 * OPPO原生广告数据的引用
 */
public interface ONativeAdDataRef extends NativeADDataRef {

    List<ONativeAdFileRef> getIconFiles();

    List<ONativeAdFileRef> getImgFiles();

    void onAdShow(View view);

    void onAdClick(View view);

    int getCreativeType();

    int getInteractionType();

    ONativeAdFileRef getLogoFile();

    /**
     * Lets callers check whether the ad can still be shown before they display it.
     */
    boolean isAdValid();

    String getExtra();

    String getClickBnText();

    boolean launchApp();

    boolean isCurrentApp(String packageName);
}
