/*
 * Adapts callbacks from the TadPlugin splash listener interface onto this SDK's SplashAdListener.
 * Calls are matched by method name only, so the host never needs that interface at compile time.
 */
package com.gartevan.sdk.splash;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 用于开屏代理TadPlugin插件的回调
 *
 */
class TadSplashProxyHandler implements InvocationHandler {

    SplashAdListener listener;

    /**
     * The proxy implements cl alone, and it is built in the supplied loader so that it matches the
     * cl the plugin's setter expects.
     */
    public static Object createProxy(ClassLoader loader, Class<?> cl, SplashAdListener listener) {
        return Proxy.newProxyInstance(loader, new Class[]{cl}, new TadSplashProxyHandler(listener));
    }

    TadSplashProxyHandler(SplashAdListener listener) {
        this.listener = listener;

    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("onAdDismissed".equals(methodName)) {
            listener.onADDismissed();
        } else if ("onAdFailed".equals(methodName)) {
            // The first argument is turned into the message string. The code is always the fixed
            // 91100, because no code is read from args.
            listener.onNoAD(new AdError(91100, SdkUtils.toSafeString(args[0])));
        } else if ("onAdShow".equals(methodName)) {
            // A single show callback is reported as both present and exposure, in that order.
            listener.onADPresent();
            listener.onADExposure();
        } else if ("onAdClick".equals(methodName)) {
            listener.onADClicked();
        }
        // null is returned for every method, matched or not. Every interface method routed here
        // must therefore return void or an object type.
        return null;
    }
}
