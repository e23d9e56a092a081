/*
 * Builds a dynamic proxy for a listener interface that is supplied at runtime, and routes each
 * call by method name to a TadAdCallback. The caller passes the class loader and interface class
 * to createProxy.
 */
package com.gartevan.sdk.interstitial;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class UcAdListenerProxy implements InvocationHandler {
    TadAdCallback callback;
    /**
     * 返回代理对象
     */
    public static Object createProxy(ClassLoader loader, Class<?> cls, TadAdCallback target) {
        return Proxy.newProxyInstance(loader, new Class[] { cls }, new UcAdListenerProxy(target));
    }
    UcAdListenerProxy(TadAdCallback callback){
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if("onAdShow".equals(methodName)){
            callback.onAdOpened();
        }else if("onAdFailed".equals(methodName)){
            // The failure argument is turned into a string and wrapped with the fixed code 91100.
            // Only the first argument is read.
            callback.onAdFailed(new AdError(91100, SdkUtils.toSafeString(args[0])));
        }else if("onAdClick".equals(methodName)){
            callback.onAdClicked();
        }else if("onAdReady".equals(methodName)){
            // The ad object is passed on unchanged. The receiver must keep it in order to show the
            // ad later.
            callback.onAdReceived(args[0]);
        }else if("onAdClose".equals(methodName)){
            callback.onAdClosed();
        }else if("hashCode".equals(methodName)){
            return System.identityHashCode(proxy);
        }else if("equals".equals(methodName)){
            return proxy == args[0];
        }
        return null;
    }
}
