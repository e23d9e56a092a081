/*
 * Tencent GDT native ad data, adding image, app download, scoring and feedback accessors to the
 * common interface.
 */
package com.gartevan.sdk.nativ;

import java.util.List;

/**
 * 广点通原生广告数据的引用
 */
public interface GNativeADDataRef extends NativeADDataRef {

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    long getDownloadCount();

    int getAPPScore();

    double getAPPPrice();

    void negativeFeedback();

    /**
     * 插件中的原始广告对象
     */
    Object getObj();

    /**
     * Compares ad identity, which plain equals doesn't give across wrapper objects.
     */
    boolean equalsAdData(GNativeADDataRef obj);
}
