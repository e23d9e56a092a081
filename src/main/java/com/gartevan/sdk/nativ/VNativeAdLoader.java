/*
 * Requests native ads from a library resolved by class name at run time, passing the caller's
 * Activity rather than an application context. The listener is wrapped in a VNativeAdListenerProxy
 * built with the manager class's loader; caught failures are only printed, and nothing is sent to
 * the listener from here.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * 点睛体系原生广告的广告加载请求
 */
class VNativeAdLoader {
    /**
     * @param activity Activity
     * @param posId 广告位ID
     * @param listener 加载监听
     * @return 请求返回的对象，失败时为null
     */
    public static Object requestNativeAd(Activity activity, String posId, VNativeAdListener listener) {
        try {
            Class<?> vManagerClz = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
            Class<?> vListenerClz = Class.forName("com.gartevan.vivolibrary.listeners.INativeAdListener");

            Object proxy = VNativeAdListenerProxy.createProxy(
                    vManagerClz.getClassLoader(),
                    vListenerClz,
                    listener,
                    posId);

            Method requestMethod = vManagerClz.getDeclaredMethod("requestNativeAD", Activity.class, String.class, vListenerClz);
            return requestMethod.invoke(null, activity, posId, proxy);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

}
