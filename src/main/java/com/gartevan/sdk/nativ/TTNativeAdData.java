/*
 * Wraps a native ad object from the TadPlugin plugin and reads its title, description and icon URL
 * by reflection. The plugin method names differ from this interface's (getDescription, and getIcon
 * followed by getImageUrl). When bound, an internal listener is registered with the plugin through
 * PluginAdLoader.registerInteraction; it logs each event, reports clicks and exposures to
 * StatisticsManager under this poi, and forwards every event to the app's listener if one is set.
 * Because the app listener is read when each event fires, setNativeAdEventListener may be called
 * before or after bindAdToView.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 头条原生广告项的引用，提供获取广告数据、绑定视图、设置事件监听器的功能
 * <br>（对头条的原生广告项做一个封装方便使用）
 */
 public class TTNativeAdData implements NativeAdData {
    /**
     * May be null, in which case every getter returns "" and binding does nothing.
     */
    private Object adObject;
    private String poi;

    public TTNativeAdData(Object objectFromPlugin, String poi) {
        this.adObject = objectFromPlugin;
        this.poi = poi;
    }

    /**
     * May stay null; events are still logged and clicks and exposures still reported.
     */
    private NativeAdEventListener nativeAdEventListener;
    /**
     * Only clicks and exposures produce statistics; errors and status changes are just logged and
     * forwarded.
     */
    private NativeAdEventListener ttNativeADEventListener = new NativeAdEventListener() {
        @Override
        public void onAdError(AdError error) {
            LogUtil.i("NativeADEventListener onADError=" + error.getErrorCode() + error.getErrorMsg());
            if (nativeAdEventListener != null) {
                nativeAdEventListener.onAdError(error);
            }
        }

        @Override
        public void onAdClicked() {
            LogUtil.i("NativeADEventListener onADClicked");
            StatisticsManager.getInstance().reportEvent1004("TadPlugin", "3", "0", poi);
            if (nativeAdEventListener != null) {
                nativeAdEventListener.onAdClicked();
            }
        }

        @Override
        public void onAdExposed() {
            LogUtil.i("NativeADEventListener onADExposed");
            StatisticsManager.getInstance().reportEvent1004("TadPlugin", "2", "1", poi);
            if (nativeAdEventListener != null) {
                nativeAdEventListener.onAdExposed();
            }
        }

        @Override
        public void onAdStatusChanged() {
            LogUtil.i("NativeADEventListener onADStatusChanged");
            if (nativeAdEventListener != null) {
                nativeAdEventListener.onAdStatusChanged();
            }
        }
    };

    @Override
    public String getTitle() {
        if (adObject == null) return "";
        try {
            Method method = adObject.getClass().getMethod("getTitle");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (adObject == null) return "";
        try {
            Method method = adObject.getClass().getMethod("getDescription");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (adObject == null) return "";
        try {
            // Two-step read: a null icon object yields "", as does any failure in either
            // reflective call.
            Method getIconMethod = adObject.getClass().getMethod("getIcon");
            Object icon = getIconMethod.invoke(adObject);
            if (icon != null) {
                Method method = icon.getClass().getMethod("getImageUrl");
                return SdkUtils.toSafeString(method.invoke(icon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setNativeAdEventListener(NativeAdEventListener nativeAdEventListener) {
        this.nativeAdEventListener = nativeAdEventListener;
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void bindAdToView(Context context, Object containerView, Object adView, List<View> clickableViewList) {
        // The plugin needs the ad view as a ViewGroup; for any other type the method returns
        // without registering, so no events reach either listener.
        if (adObject == null || !(adView instanceof ViewGroup)) return;
        PluginAdLoader.registerInteraction(adObject, (ViewGroup) adView, clickableViewList, ttNativeADEventListener);
    }

    @Override
    public void onClicked(View view) {

    }

    @Override
    public void onExposured(View nativeAdView) {

    }
}
