/*
 * Handler for the dynamic proxy passed to the TadPlugin loader. It matches callback names, calls
 * the matching TempletLoadListener method and returns null for every call.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

//把插件模板加载监听的回调转发给 TempletLoadListener
class TempletLoadProxy implements InvocationHandler {
    private String adId;
    private TempletLoadListener callback;

    public static Object createProxy(ClassLoader loader, Class<?> cls,final TempletLoadListener callback ,String adId) {
        TempletLoadProxy proxy = new TempletLoadProxy(callback, adId);
        return Proxy.newProxyInstance(loader, new Class[]{cls}, proxy);
    }

    private TempletLoadProxy(TempletLoadListener callback ,String adId) {
        this.callback = callback;
        this.adId = adId;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        String methodName = method.getName();
        if ("onRenderSuccess".equals(methodName)) {
            Object obj = objects[0];
            // A render success without a View is reported as a load failure instead, so the
            // listener never gets a null view.
            if(obj != null && obj instanceof View) {
                callback.renderSucceeded((View)obj);
            }else{
                callback.loadFailed("view is null");
            }
        } else if ("onNoAd".equals(methodName)) {
            Object obj = objects[0];
            // The no-ad argument is passed on as text, whatever its type.
            callback.loadFailed(SdkUtils.toSafeString(obj));
        } else if ("onAdClicked".equals(methodName)) {
            // Click, show and close events reach the listener without any of the plugin's
            // arguments.
            callback.adClicked();
        }   else if ("onAdShow".equals(methodName)) {
            callback.adShown();
        } else if ("onAdClose".equals(methodName)) {
            callback.adClosed();
        }

        return null;
    }
}
