/*
 * Dynamic-proxy handler that turns calls on a listener interface the caller supplies into
 * NativeAdEventListener calls, matching by method name only. The argument of onADError is read by
 * reflection through getErrorCode and getErrorMsg and rebuilt as an AdError. Method names that
 * match nothing do nothing and return null.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class ListenerProxyFactory implements InvocationHandler{

    private NativeAdEventListener listener;
    private String adId;

    public ListenerProxyFactory(NativeAdEventListener listener, String adId) {
        this.listener = listener;
        this.adId = adId;
    }

    public static Object createProxy(ClassLoader loader,
                                     Class<?> listenerClass,  NativeAdEventListener listener, String adId) {
        return Proxy.newProxyInstance(loader, new Class<?>[]{listenerClass}, new ListenerProxyFactory(listener, adId));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // Source names use the ADExposed casing and the target methods use AdExposed, so each
        // branch maps one spelling to the other.
        if ("onADExposed".equals(methodName)) {
            listener.onAdExposed();
        } else if ("onADClicked".equals(methodName)) {
            listener.onAdClicked();
        } else if("onADError".equals(methodName)){
            Object adError = args[0];
            // Nothing here catches a failure of these reflective calls, such as a null argument or
            // a missing getter, so it propagates to whoever invoked the proxy.
            Method getErrorCode = adError.getClass().getMethod("getErrorCode");
            int errorCode = SdkUtils.toInt(getErrorCode.invoke(adError));
            Method getErrorMsg = adError.getClass().getMethod("getErrorMsg");
            String errorMsg = SdkUtils.toSafeString(getErrorMsg.invoke(adError));
            AdError error = new AdError(errorCode, errorMsg);
            listener.onAdError(error);
        }else if("onADStatusChanged".equals(methodName)){
            listener.onAdStatusChanged();
        }

        return null;
    }
}
