/*
 * Translates calls on an interaction-listener interface loaded from the ad plugin into calls on
 * the SDK's own NativeAdEventListener, so the plugin can report events without sharing a type with
 * the SDK. PluginAdLoader.registerInteraction builds it with the plugin's class loader; dispatch
 * is by method name only, and every call returns null.
 */
package com.gartevan.sdk.nativ;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 信息流广告交互事件监听接收
 */
class AdInteractionListenerProxy implements InvocationHandler {

    private NativeAdEventListener interactionListener;

    public AdInteractionListenerProxy(NativeAdEventListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public static Object createProxy(ClassLoader loader, Class<?> interactionListener, NativeAdEventListener listener) {
        return Proxy.newProxyInstance(loader, new Class<?>[]{interactionListener}, new AdInteractionListenerProxy(listener));
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if ("onAdShow".equals(methodName)) {
            // Any arguments onAdShow carries are dropped; only the exposure itself is reported.
            interactionListener.onAdExposed();
        }

        //onAdClick 不做处理
        else if ("onAdClick".equals(methodName)) {
        }

        else if ("onAdCreativeClick".equals(methodName)) {
            interactionListener.onAdClicked();
        }
        return null;
    }
}
