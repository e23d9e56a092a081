/*
 * Connects a plugin listener interface to GadAdCallback. createProxy builds a
 * java.lang.reflect.Proxy for the given interface and class loader, and invoke routes each call to
 * the callback by method name.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

//这里采用代理的方式，实现对插件内的结果的监听
public class ListenerProxyFactory implements InvocationHandler {

    /**
     * Receives every routed call; a null callback would fail on the first routed call.
     */
    GadAdCallback callback;

    /**
     * The loader must be able to see proxyInterface, as Proxy.newProxyInstance requires.
     */
    public static Object createProxy(ClassLoader loader, Class<?> proxyInterface, GadAdCallback callback) {
        return Proxy.newProxyInstance(loader,
                new Class<?>[]{proxyInterface}, new ListenerProxyFactory(callback));

    }

    ListenerProxyFactory(GadAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o, Method m, Object[] args) throws Throwable {
        String name = m.getName();
        if ("onNoAD".equals(name)) {
            // The plugin's error object is read by reflection through getErrorCode and getErrorMsg
            // and turned into the SDK's own AdError.
            Object adErrorObject = args[0];
            Method method = adErrorObject.getClass().getMethod("getErrorCode");
            int code = SdkUtils.toInt(method.invoke(adErrorObject));
            method = adErrorObject.getClass().getMethod("getErrorMsg");
            String msg = SdkUtils.toSafeString(method.invoke(adErrorObject));
            callback.onAdFailed(new AdError(code, msg));
        } else if (name.equals("onADReceive")) {
            // The first argument is passed on as the plugin ad object.
            callback.onAdReceived(args[0]);
        } else if (name.equals("onADOpened")) {
            callback.onAdOpened();
        } else if (name.equals("onADExposure")) {
            callback.onAdExposure();
        } else if (name.equals("onADClicked")) {
            callback.onAdClicked();
        } else if (name.equals("onADLeftApplication")) {
            callback.onAdLeftApplication();
        } else if (name.equals("onADClosed")) {
            callback.onAdClosed();
        }
        // Method names not listed above reach no callback, and every call returns null.
        return null;
    }
}
