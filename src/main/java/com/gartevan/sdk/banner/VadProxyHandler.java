package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Adapts a run-time listener interface to VadBannerCallback by matching method names.
 */
class VadProxyHandler implements InvocationHandler {
    VadBannerCallback callback;

    public static Object createProxy(ClassLoader classLoader, Class<?> targetInterface, VadBannerCallback callback) {
        Object obj = Proxy.newProxyInstance(classLoader, new Class[]{targetInterface}, new VadProxyHandler(callback));
        return obj;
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
            // The error object is read by reflection through getErrorCode and getErrorMsg; a null
            // argument or a missing method throws back to whoever called the proxy.
            Object obj = args[0];
            Method method1 = obj.getClass().getMethod("getErrorCode");
            int code = SdkUtils.toInt(method1.invoke(obj));
            String msg = SdkUtils.toSafeString(obj.getClass().getMethod("getErrorMsg").invoke(obj));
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


        // Null is returned for every method, so the proxied methods must not return a primitive.
        return null;
    }
}
