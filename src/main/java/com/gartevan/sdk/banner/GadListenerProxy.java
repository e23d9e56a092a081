package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class GadListenerProxy implements InvocationHandler {
    BannerAdCallback listener;

    public static Object createProxy(ClassLoader classLoader, Class<?> cls, BannerAdCallback listener) {
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{cls}, new GadListenerProxy(listener));
    }

    GadListenerProxy(BannerAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("onNoAD".equals(methodName)) {
            Object error = args[0];
            Method getter = error.getClass().getMethod("getErrorCode");
            Object errCode = getter.invoke(error);
            getter = error.getClass().getMethod("getErrorMsg");
            String errMsg = SdkUtils.toSafeString(getter.invoke(error));
            AdError adError = new AdError(SdkUtils.toInt(errCode), errMsg);
            this.listener.onAdFailed(adError);
        } else if ("onADReceiv".equals(methodName)) {
            this.listener.onAdReady();
        } else if ("onADExposure".equals(methodName)) {
            this.listener.onAdShow();
        } else if ("onADClosed".equals(methodName)) {
            this.listener.onAdClose();
        } else if ("onADClicked".equals(methodName)) {
            this.listener.onAdClick();
        } else if ("onCreate".equals(methodName)) {
            listener.onCreate(args[0]);
        } else if ("onADLeftApplication".equals(methodName)) {
            listener.onAdLeftApplication();
        } else if ("onADOpenOverlay".equals(methodName)) {
            listener.onAdOpenOverlay();
        } else if ("onADCloseOverlay".equals(methodName)) {
            listener.onAdCloseOverlay();
        }
        return null;
    }
}
