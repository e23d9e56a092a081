/*
 * Dynamic proxy handler for plugin splash listeners whose methods start with onAd, mapping them
 * onto the differently named SplashAdListener methods. A failure becomes an AdError with code
 * 91100 and the plugin message made null-safe by SdkUtils.
 */
package com.gartevan.sdk.splash;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 将插件的闪屏回调(onAd*命名)转发给SplashAdListener
 */
class SplashAdAltProxyHandler implements InvocationHandler{

    SplashAdListener listener;

    public static Object createProxy(ClassLoader classLoader, Class<?> iInterface, SplashAdListener listener){
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{iInterface}, new SplashAdAltProxyHandler(listener));
    }

    SplashAdAltProxyHandler(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if("onAdDismissed".equals(name)){
            listener.onADDismissed();
        }else if("onAdShow".equals(name)){
            // onAdShow is reported as an exposure. This mapping has no tick or present events, so
            // those listener methods are never called from here.
            listener.onADExposure();
        }else if("onAdFailed".equals(name)){
            listener.onNoAD(new AdError(91100, SdkUtils.toSafeString(args[0])));
        }else if("onAdClick".equals(name)){
            listener.onADClicked();
        }
        return null;
    }
}
