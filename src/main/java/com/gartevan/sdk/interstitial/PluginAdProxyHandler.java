/*
 * Implements a plugin's listener interface through a dynamic proxy and routes its calls by method
 * name to a PluginAdCallback.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 将插件的插屏监听器回调转发到 {@link PluginAdCallback}
 */
public class PluginAdProxyHandler implements InvocationHandler {
    PluginAdCallback listener;

    public static Object createListenerProxy(ClassLoader classLoader,
                                             Class<?> interfaceClass,
                                             PluginAdCallback listener) {
        // The proxy is created in the given loader, which must be able to see interfaceClass, and
        // implements just that interface.
        return Proxy.newProxyInstance(classLoader,
                new Class[] { interfaceClass },
                new PluginAdProxyHandler(listener));
    }

    PluginAdProxyHandler(PluginAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // Matching is by name only: onAdShow, onAdFailed, onAdClick, onAdReady and onAdClose.
        // Other methods are ignored, and every call returns null.
        if("onAdShow".equals(name)) {
            listener.onAdOpened();
        } else if("onAdFailed".equals(name)) {
            // onAdFailed and onAdReady read args[0], so the plugin's methods must pass at least
            // one argument.
            listener.onAdFailed(SdkUtils.toSafeString(args[0]));
        } else if("onAdClick".equals(name)) {
            listener.onAdClicked();
        } else if("onAdReady".equals(name)) {
            listener.onAdReceived(args[0]);
        } else if("onAdClose".equals(name)) {
            listener.onAdClosed();
        }
        return null;
    }
}
