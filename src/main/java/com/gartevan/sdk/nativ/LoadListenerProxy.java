/*
 * Receives load results from the plugin's load-listener interface and reports them to a
 * NativeAdLoadCallback. PluginAdLoader.loadNativeAd creates one per request, and the stored slot
 * id goes into each TTNativeAdData it builds. Only onSucceed and onNoAd are acted on; any other
 * method is ignored.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 信息流广告视频支持加载监听接收回调
 */
class LoadListenerProxy implements InvocationHandler {

    private NativeAdLoadCallback callback;
    private String adSlotId;

    public LoadListenerProxy(NativeAdLoadCallback callback, String adSlotId) {
        this.callback = callback;
        this.adSlotId = adSlotId;
    }

    public static Object createProxy(ClassLoader loader, Class<?> loadListener, NativeAdLoadCallback callback, String adSlotId) {
        return Proxy.newProxyInstance(loader, new Class<?>[]{loadListener}, new LoadListenerProxy(callback, adSlotId));
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("onSucceed".equals(methodName)) {
            Object adObject = args[0];
            if (adObject != null) {
                callback.loadSucceeded(new TTNativeAdData(adObject, adSlotId));
            } else {
                callback.loadFailed("Empty");
            }
        } else if ("onNoAd".equals(methodName)) {
            // The first argument goes through SdkUtils.toSafeString whatever its type, so the
            // plugin's error value need not be a String.
            String error = SdkUtils.toSafeString(args[0]);
            callback.loadFailed(error);
        }

        return null;
    }
}
