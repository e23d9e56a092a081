/*
 * Bridges a plugin's own listener interface to GadRewardListener: createProxy builds a dynamic
 * proxy under the plugin's class loader, and invoke dispatches each call by method name. Names are
 * matched exactly as the plugin spells them, and unmatched calls are ignored.
 */
package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class RewardListenerProxy implements InvocationHandler {
    GadRewardListener callback;

    public static Object createProxy(ClassLoader classLoader, Class interfaceClass, GadRewardListener callback) {
        return Proxy.newProxyInstance(classLoader, new Class[]{interfaceClass}, new RewardListenerProxy(callback));
    }

    RewardListenerProxy(GadRewardListener callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // The error object is of a plugin type, so its code and message are read by reflection and
        // rebuilt as this SDK's AdError; a missing getter throws out of invoke.
        if ("onError".equals(methodName)) {
            Object adError = args[0];
            int errorCode = SdkUtils.toInt(adError.getClass().getMethod("getErrorCode").invoke(adError));
            String errorMsg = SdkUtils.toSafeString(adError.getClass().getMethod("getErrorMsg").invoke(adError));

            AdError error = new AdError(errorCode, errorMsg);
            callback.onError(error);
        } else if (methodName.equals("onADLoad")) {
            callback.onAdLoad();
        } else if (methodName.equals("onVideoCached")) {
            callback.onVideoCached();
        } else if (methodName.equals("onADShow")) {
            callback.onAdShow();
        } else if (methodName.equals("onADExpose")) {
            callback.onAdExpose();
        } else if (methodName.equals("onReward")) {
            callback.onReward();
        } else if (methodName.equals("onADClick")) {
            callback.onAdClick();
        } else if (methodName.equals("onVideoComplete")) {
            callback.onVideoComplete();
        } else if (methodName.equals("onADClose")) {
            callback.onAdClose();
        }
        // null is returned for every call, matched or not.
        return null;
    }
}
