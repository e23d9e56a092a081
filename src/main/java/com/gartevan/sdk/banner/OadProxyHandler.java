/*
 * Creates a dynamic proxy that implements a plugin listener interface, passed as a Class along
 * with its class loader. Each call is forwarded by method name to an OadBannerCallback, and calls
 * with any other name do nothing and return null.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class OadProxyHandler implements InvocationHandler {
    OadBannerCallback callback;

    public static Object createProxy(ClassLoader classLoader, Class<?> targetInterface, OadBannerCallback callback) {
        return Proxy.newProxyInstance(classLoader, new Class[]{targetInterface}, new OadProxyHandler(callback));
    }

    OadProxyHandler(OadBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {

        String name = method.getName();
        if ("onAdShow".equals(name)) {
            callback.onAdShow();
        } else if ("onAdFailed".equals(name)) {
            // Only the first argument is read and turned into a string with SdkUtils.toSafeString,
            // while onCreate passes its first argument through unchanged.
            String code = SdkUtils.toSafeString(args[0]);
            callback.onAdFailed(code);
        } else if ("onAdClick".equals(name)) {
            callback.onAdClick();
        } else if ("onAdReady".equals(name)) {
            callback.onAdReady();
        } else if ("onAdClose".equals(name)) {
            callback.onAdClose();
        } else if ("onCreate".equals(name)) {
            callback.onCreate(args[0]);
        }
        return null;
    }
}
