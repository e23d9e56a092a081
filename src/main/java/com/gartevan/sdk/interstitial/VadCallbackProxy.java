/*
 * Turns calls on a listener interface loaded at runtime into InterstitialCallback calls, matched
 * by method name. createProxy builds the proxy from the class loader and interface passed by the
 * caller.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class VadCallbackProxy implements InvocationHandler {
    InterstitialCallback callback;
    /**
     * 返回代理对象
     */
    public static Object createProxy(ClassLoader loader, Class<?> cls, InterstitialCallback target) {
        return Proxy.newProxyInstance(loader, new Class[] { cls }, new VadCallbackProxy(target));
    }
    VadCallbackProxy(InterstitialCallback callback){
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if("onAdShow".equals(methodName)){
            callback.onShow();
        }else if("onAdFailed".equals(methodName)){
            // The error object's type is not known here. Its code and message are read by
            // reflection through getErrorCode and getErrorMsg, converted with SdkUtils and wrapped
            // in the SDK's AdError. If either method is missing, invoke throws.
            Object adError = args[0];
            int errorCode = SdkUtils.toInt(adError.getClass().getMethod("getErrorCode").invoke(adError));
            String errorMsg = SdkUtils.toSafeString(adError.getClass().getMethod("getErrorMsg").invoke(adError));
            callback.onFailed(new AdError(errorCode, errorMsg));
        }else if("onAdClick".equals(methodName)){
            callback.onClick();
        }else if("onAdReady".equals(methodName)){
            callback.onReady(args[0]);
        }else if("onAdClosed".equals(methodName)){
            callback.onClose();
        }
        return null;
    }
}
