package com.gartevan.sdk.banner;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class GadListenerProxy implements InvocationHandler {
    BannerAdCallback listener;

    public static Object createProxy(ClassLoader classLoader, Class<?> cls, BannerAdCallback adl) {
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{cls}, new GadListenerProxy(adl));
    }

    GadListenerProxy(BannerAdCallback adl) {
        this.listener = adl;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("onNoAD".equals(methodName)) {
            Object adError = args[0];
            Method errCodeMethod = adError.getClass().getMethod("getErrorCode");
            Object errCode = errCodeMethod.invoke(adError);
            errCodeMethod = adError.getClass().getMethod("getErrorMsg");
            String errMsg = SdkUtils.toSafeString(errCodeMethod.invoke(adError));
            AdError adError1 = new AdError(SdkUtils.toInt(errCode), errMsg);
            this.listener.onAdFailed(adError1);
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
