/*
 * Adapts the native-ad listener interface of the library loaded by VNativeAdLoader to a
 * VNativeAdListener, creating one VNativeAdData per loaded ad with the request's slot id. Error
 * objects become an AdError built from their code and message accessors. Names other than
 * onADLoaded and onNoAD are ignored, and every call returns null.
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
 * 点睛体系原生广告监听回调处理
 */
class VNativeAdListenerProxy implements InvocationHandler {
    private VNativeAdListener listener;
    private String adSlotId;

    public static Object createProxy(ClassLoader classLoader,
                                     Class<?> clz,
                                     VNativeAdListener listener,
                                     String adSlotId) {
        return Proxy.newProxyInstance(classLoader, new Class[]{clz}, new VNativeAdListenerProxy(listener, adSlotId));
    }

    /**
     * Private, so a handler is obtained only through createProxy.
     */
    private VNativeAdListenerProxy(VNativeAdListener listener, String adSlot) {
        this.listener = listener;
        this.adSlotId = adSlot;
    }

    //仅需要加载成功回调和加载失败回调
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String methodName = method.getName();

        if ("onADLoaded".equals(methodName)) {
            Object obj = args[0];
            List<VNativeAdDataRef> adList = new ArrayList<>();
            // A null or non-List argument still gives onADLoaded, with an empty list; two ads give
            // two VNativeAdData sharing this slot id.
            if (obj != null && obj instanceof List) {
                List<?> list = (List<?>) obj;
                for (Object ad : list) {
                    adList.add(new VNativeAdData(ad, adSlotId));
                }
            }
            listener.onADLoaded(adList);

        } else if ("onNoAD".equals(methodName)) {
            Object failedObj = args[0];
            // This library names the accessors getErrorCode and getErrorMsg, unlike the getCode
            // and getMsg used by the oppolibrary proxies.
            Method methodCode = failedObj.getClass().getMethod("getErrorCode");
            Method methodMsg = failedObj.getClass().getMethod("getErrorMsg");
            // If the error object lacks either public accessor, getMethod throws and the exception
            // leaves invoke toward the library's caller.
            int code = SdkUtils.toInt(methodCode.invoke(failedObj));
            String msg = SdkUtils.toSafeString(methodMsg.invoke(failedObj));
            AdError adError = new AdError(code, msg);
            listener.onNoAD(adError);
        }

        return null;
    }
}
