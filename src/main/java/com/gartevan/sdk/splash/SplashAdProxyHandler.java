/*
 * Dynamic proxy handler for plugin splash listeners whose methods start with onAD, forwarding each
 * call to the SplashAdListener method of the same name. Failures are the exception: onAdFailed
 * becomes onNoAD with an AdError of code 91100 carrying the null-safe message.
 */
package com.gartevan.sdk.splash;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 将插件的闪屏回调(onAD*命名)转发给SplashAdListener
 */
class SplashAdProxyHandler implements InvocationHandler{

    SplashAdListener listener;

    public static Object createProxy(ClassLoader classLoader, Class<?> iInterface, SplashAdListener listener){
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{iInterface}, new SplashAdProxyHandler(listener));
    }

    SplashAdProxyHandler(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if("onADDismissed".equals(name)){
            listener.onADDismissed();
        }else if("onADExposure".equals(name)){
            listener.onADExposure();
        }else if("onAdFailed".equals(name)){
            listener.onNoAD(new AdError(91100, SdkUtils.toSafeString(args[0])));
        }else if("onADClicked".equals(name)){
            listener.onADClicked();
        }else if("onADPresent".equals(name)){
            listener.onADPresent();
        }else if("onADTick".equals(name)){
            // Proxy arguments arrive boxed as Object, so the remaining time is converted by
            // SdkUtils.toLong before it is forwarded.
            listener.onADTick(SdkUtils.toLong(args[0]));
        }
        return null;
    }
}
