/*
 * Finds a LoadManager class in an optional library by name and calls its static methods through
 * reflection. Any failure, including a missing class, is printed and gives a null return.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

// Reaches the optional OPPO ad library through reflection.
class LoadManagerBridge {

    public static Object requestRewardVideo(Activity activity, String slotId, final RewardAdCallback callback) {
        Object obj = null;
        try {
            Class<?> cls = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Class<?> rewardVideoListenerCls = Class.forName("com.gartevan.oppolibrary.listeners.IRewardVideoListener");

            // The proxy is created with the library's own class loader, so the interface it
            // implements is the same type that requestRewardVideoAD declares.
            Object rewardVideoProxyObj = CallbackProxyHandler.newProxy(cls.getClassLoader(), rewardVideoListenerCls, callback);

            Method method = cls.getMethod("requestRewardVideoAD", Context.class, String.class, rewardVideoListenerCls);
            obj = method.invoke(null, activity, slotId, rewardVideoProxyObj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static Object buildAdParams(long timeoutMs) {
        Object adParamsObj = null;
        try {
            Class<?> aClass = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Method method = aClass.getMethod("requestRewardVideoAdParams", long.class);
            // The method is static, so the target is null; timeoutMs is boxed to a Long.
            adParamsObj = method.invoke(null, timeoutMs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adParamsObj;
    }
}
