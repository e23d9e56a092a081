/*
 * Adapts calls on a dynamic proxy, built for a listener interface the caller supplies, onto a
 * GNativeListener, matching by method name only. createProxy builds a proxy that implements
 * listenerClass with this handler. invoke passes the first argument of failure and
 * onADStatusChanged straight through, and wraps the first argument of gdtNativeSuccess in a
 * ReflectiveNativeAdData tagged with adId. Any other method name is ignored and returns null.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class GNativeListenerProxy implements InvocationHandler{

    private GNativeListener listener;
    private String adId;

    public GNativeListenerProxy(GNativeListener listener, String adId) {
        this.listener = listener;
        this.adId = adId;
    }

    public static Object createProxy(ClassLoader loader,
                                     Class<?> listenerClass,  GNativeListener listener, String adId) {
        return Proxy.newProxyInstance(loader, new Class<?>[]{listenerClass}, new GNativeListenerProxy(listener, adId));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // A null payload is reported as failure("Empty") instead of as a success.
        if ("gdtNativeSuccess".equals(methodName)) {
            Object obj = args[0];
            if (obj != null) {
                listener.gdtNativeSuccess(new ReflectiveNativeAdData(obj, adId));
            } else {
                listener.failure("Empty");
            }
        } else if (methodName.equals("failure")) {
            listener.failure(SdkUtils.toSafeString(args[0]));
        } else if (methodName.equals("onADStatusChanged")) {
            listener.onADStatusChanged(args[0]);
        }
        return null;
    }
}
