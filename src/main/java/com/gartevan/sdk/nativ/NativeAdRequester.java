/*
 * Starts native and native reward ad requests on a library found by class name at run time. Each
 * method resolves the manager and listener classes through Class.forName, which uses this class's
 * own loader, builds a listener proxy with the manager's loader, and calls the static request
 * method with the application context from MobAdBootstrap. The result is whatever that method
 * returns, or null if it returns void; any Throwable, including a missing library, is printed and
 * also gives null, so a null result alone does not show whether the request was made.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;

import com.gartevan.sdk.mobad.MobAdBootstrap;

import java.lang.reflect.Method;

/**
 * 原生广告请求器
 */
class NativeAdRequester {

    public static Object requestNativeAd(String posId, ONativeAdListener listener) {
        try {
            Class<?> LoadManagerClz = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Class<?> INativeAdListenerClz = Class.forName("com.gartevan.oppolibrary.listeners.INativeAdListener");

            Object proxy = NativeAdListenerProxy.createProxy(LoadManagerClz.getClassLoader(),
                    INativeAdListenerClz,
                    listener,
                    posId);

            Method requestMethod = LoadManagerClz.getDeclaredMethod("requestNativeAD", Context.class, String.class, INativeAdListenerClz);
            return requestMethod.invoke(null, MobAdBootstrap.appContext, posId, proxy);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static Object requestNativeRewardAd(String posId, int videoDuration, ONativeRewardAdlistener listener) {

        try {
            Class<?> LoadManagerClz = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Class<?> INativeRewardAdListenerClz = Class.forName("com.gartevan.oppolibrary.listeners.INativeRewardAdListener");

            Object proxy = NativeRewardAdListenerProxy.createProxy(LoadManagerClz.getClassLoader(),
                    INativeRewardAdListenerClz,
                    listener,
                    posId);

            Method requestMethod = LoadManagerClz.getDeclaredMethod("requestNativeRewardAD",
                    Context.class, String.class, int.class, INativeRewardAdListenerClz);
            // videoDuration is boxed to Integer for invoke and unboxed again to match the
            // int.class parameter.
            return requestMethod.invoke(null, MobAdBootstrap.appContext, posId, videoDuration, proxy);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
