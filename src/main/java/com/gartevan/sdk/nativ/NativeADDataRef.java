/*
 * Common contract for native ad data: text fields, view binding, event listener, lifecycle and
 * manual reporting of exposure and clicks.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 原生广告数据的引用，提供获取广告数据、绑定视图、上报曝光和点击的功能
 */
public interface NativeADDataRef {

    String getTitle();

    String getDesc();

    String getIconUrl();

    void setNativeAdEventListener(NativeAdEventListener listener);

    void resume();

    void destroy();

    /**
     * The container and ad view are typed Object, so implementations can pass plugin-side view
     * types.
     */
    void bindAdToView(Context context, Object containerView, Object adView, List<View> clickableViewList);

    void onClicked(View view);

    void onExposured(View view);
}
