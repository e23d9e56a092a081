/*
 * Adapts the native-ad listener interface of the library loaded by NativeAdRequester to an
 * ONativeAdListener. Ads in a success call are wrapped one by one in ReflectiveONativeAdData with
 * the slot id, and error objects are read through their getCode and getMsg accessors into an
 * AdError. Method names other than the three handled ones are ignored, and every call returns
 * null.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告的监听器接收处理类
 */
class NativeAdListenerProxy implements InvocationHandler {
    private ONativeAdListener listener;
    private String adSlotId;

    public static Object createProxy(ClassLoader classLoader,
                                     Class<?> clz,
                                     ONativeAdListener listener,
                                     String adSlotId) {
        return Proxy.newProxyInstance(classLoader, new Class[]{clz}, new NativeAdListenerProxy(listener, adSlotId));
    }

    /**
     * Private, so createProxy is the only way to get a handler, and each handler is bound to one
     * listener and one slot id.
     */
    private NativeAdListenerProxy(ONativeAdListener listener, String adSlot) {
        this.listener = listener;
        this.adSlotId = adSlot;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String methodName = method.getName();

        if ("onAdSuccess".equals(methodName)) {
            Object obj = args[0];
            List<ONativeAdDataRef> adList = new ArrayList<>();
            // A null or non-List argument still produces a success call, with an empty list; a
            // list of three ads yields three wrappers sharing this slot id.
            if (obj != null && obj instanceof List) {
                List<?> list = (List<?>) obj;
                for (Object ad : list) {
                    adList.add(new ReflectiveONativeAdData(ad, adSlotId));
                }
            }
            listener.onAdSuccess(adList);

        } else if ("onAdFailed".equals(methodName)) {
            Object failedObj = args[0];
            // getMethod finds only public accessors on the runtime class; if either is missing,
            // the NoSuchMethodException leaves invoke and the proxy hands it to the library's
            // caller wrapped in UndeclaredThrowableException unless the interface method declares
            // it.
            Method methodCode = failedObj.getClass().getMethod("getCode");
            Method methodMsg = failedObj.getClass().getMethod("getMsg");
            int code = SdkUtils.toInt(methodCode.invoke(failedObj));
            String msg = SdkUtils.toSafeString(methodMsg.invoke(failedObj));
            AdError adError = new AdError(code, msg);
            listener.onAdFailed(adError);
        }

        else if ("onAdError".equals(methodName)) {
            Object failedObj = args[0];
            Method methodCode = failedObj.getClass().getMethod("getCode");
            Method methodMsg = failedObj.getClass().getMethod("getMsg");
            int code = SdkUtils.toInt(methodCode.invoke(failedObj));
            String msg = SdkUtils.toSafeString(methodMsg.invoke(failedObj));
            AdError adError = new AdError(code, msg);
            listener.onAdError(adError, new ReflectiveONativeAdData(args[1], adSlotId));
        }

        return null;
    }
}
