/*
 * Creates a dynamic proxy implementing a plugin listener interface and forwards its calls by
 * method name to a VadBannerCallback. The plugin's onAdClosed maps to onAdClose, and any unmatched
 * name does nothing and returns null.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class VadProxyHandler implements InvocationHandler {
    VadBannerCallback callback;

    public static Object createProxy(ClassLoader classLoader, Class<?> targetInterface, VadBannerCallback callback) {
        return Proxy.newProxyInstance(classLoader, new Class[]{targetInterface}, new VadProxyHandler(callback));
    }

    VadProxyHandler(VadBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {

        String name = method.getName();
        if ("onAdShow".equals(name)) {
            callback.onAdShow();
        } else if ("onAdFailed".equals(name)) {
            // The plugin error object is read reflectively through getErrorCode and getErrorMsg
            // and copied into an AdError; exceptions from these calls are not caught and leave
            // invoke.
            Object error = args[0];
            Method getErrorCode = error.getClass().getMethod("getErrorCode");
            // The code is converted with SdkUtils.toInt because its type is only known as Object
            // here.
            int code = SdkUtils.toInt(getErrorCode.invoke(error));
            String msg = SdkUtils.toSafeString(error.getClass().getMethod("getErrorMsg").invoke(error));
            AdError adError = new AdError(code, msg);
            callback.onAdFailed(adError);
        } else if ("onAdClick".equals(name)) {
            callback.onAdClick();
        } else if ("onAdReady".equals(name)) {
            callback.onAdReady();
        } else if ("onAdClosed".equals(name)) {
            callback.onAdClose();
        } else if ("onCreate".equals(name)) {
            callback.onCreate(args[0]);
        }


        return null;
    }
}
