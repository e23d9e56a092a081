/*
 * Backs a java.lang.reflect.Proxy that stands in for the host listener interface. Calls are
 * dispatched on the method name alone, argument objects are wrapped in OadAdViewRef, and error
 * objects are read through getCode and getMsg into an AdError. Method names not listed are
 * ignored, and every call returns null.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

//把主程序中 oppolibrary 监听接口的回调转发给 OadTempletCallback
class OadCallbackProxy implements InvocationHandler {
    private String adId;
    private OadTempletCallback callback;

    public static Object createProxy(ClassLoader loader, Class<?> cls, final OadTempletCallback callback, String adId) {
        OadCallbackProxy proxy = new OadCallbackProxy(callback, adId);
        return Proxy.newProxyInstance(loader, new Class[]{cls}, proxy);
    }

    private OadCallbackProxy(OadTempletCallback callback, String adId) {
        this.callback = callback;
        this.adId = adId;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        String methodName = method.getName();
        Object obj = null;

        // onAdSuccess expects a List; a null or non-List argument still reaches adSuccess, as an
        // empty list.
        if ("onAdSuccess".equals(methodName)) {
            obj = objects[0];
            List<NativeTempletAdViewRef> list = new ArrayList<>();

            if (obj != null && obj instanceof List) {
                // Each item gets its own OadAdViewRef, in the host's list order.
                for (Object item : (List<Object>) obj) {
                    list.add(new OadAdViewRef(item));
                }
            }

            callback.adSuccess(list);
        } else if ("onAdFailed".equals(methodName)) {
            obj = objects[0];
            // Code and message are read by reflection, and SdkUtils converts the raw results to an
            // int and a String.
            int code = SdkUtils.toInt(obj.getClass().getMethod("getCode").invoke(obj));
            String msg = SdkUtils.toSafeString(obj.getClass().getMethod("getMsg").invoke(obj));
            AdError error = new AdError(code, msg);
            callback.adFailed(error);
        } else if ("onAdClick".equals(methodName)) {
            obj = objects[0];
            callback.adClicked(new OadAdViewRef(obj));
        } else if ("onAdShow".equals(methodName)) {
            obj = objects[0];
            callback.adShown(new OadAdViewRef(obj));
        } else if ("onAdClose".equals(methodName)) {
            obj = objects[0];
            callback.adClosed(new OadAdViewRef(obj));
        } else if ("onRenderSuccess".equals(methodName)) {
            obj = objects[0];
            callback.renderSucceeded(new OadAdViewRef(obj));
        } else if ("onRenderFailed".equals(methodName)) {
            obj = objects[0];
            int code = SdkUtils.toInt(obj.getClass().getMethod("getCode").invoke(obj));
            String msg = SdkUtils.toSafeString(obj.getClass().getMethod("getMsg").invoke(obj));
            AdError error = new AdError(code, msg);

            // onRenderFailed carries two arguments, the error first and the ad view second.
            Object adViewObject = objects[1];
            callback.renderFailed(error, new OadAdViewRef(adViewObject));
        }

        return null;
    }
}
