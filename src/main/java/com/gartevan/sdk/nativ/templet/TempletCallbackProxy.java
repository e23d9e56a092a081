/*
 * Handler behind the dynamic proxy that implements the GadPlugin listener interface. invoke
 * matches the method name against the plugin's callback names and wraps each plugin object in a
 * ReflectAdViewRef. No-fill errors are read through getErrorCode and getErrorMsg into an AdError.
 * The matching NativeTempletAdCallback method is then called. Every call returns null, and names
 * not listed are ignored.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

//把插件监听接口的回调转发给 NativeTempletAdCallback
class TempletCallbackProxy implements InvocationHandler {
    private String adId;
    private NativeTempletAdCallback callback;

    /**
     * The loader must be the plugin's, so the proxy implements the same interface class that the
     * plugin's LoadManager method declares.
     */
    public static Object createProxy(ClassLoader loader, Class<?> cls,final NativeTempletAdCallback callback ,String adId) {
        TempletCallbackProxy proxy = new TempletCallbackProxy(callback ,adId);
        return Proxy.newProxyInstance(loader, new Class[]{cls}, proxy);
    }

    private TempletCallbackProxy(NativeTempletAdCallback callback ,String adId) {
        this.callback = callback;
        this.adId = adId;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        String methodName = method.getName();
        if ("onADLoaded".equals(methodName)) {
            Object obj = objects[0];
            List<NativeTempletAdViewRef> list = new ArrayList<>();
            // A null or non-List argument still reaches adLoaded, as an empty list.
            if (obj != null && obj instanceof List) {
                for (Object item : (List<Object>) obj) {
                    list.add(new ReflectAdViewRef(item));
                }
            }

            callback.adLoaded(list);
        } else if ("onNoAD".equals(methodName)) {
            Object obj = objects[0];
            // This error type's getters are getErrorCode and getErrorMsg, not the getCode and
            // getMsg that OadCallbackProxy reads.
            int code = SdkUtils.toInt(obj.getClass().getMethod("getErrorCode").invoke(obj));
            String  msg = SdkUtils.toSafeString(obj.getClass().getMethod("getErrorMsg").invoke(obj));
            AdError error = new AdError(code, msg);
            callback.adFailed(error);
        } else if ("onRenderFail".equals(methodName)) {
            Object obj = objects[0];
            // Only the view is forwarded; PluginNativeTempletAd supplies the error itself.
            callback.renderFailed(new ReflectAdViewRef(obj));
        } else if ("onRenderSuccess".equals(methodName)) {
            Object obj = objects[0];
            callback.renderSucceeded(new ReflectAdViewRef(obj));
        } else if ("onADExposure".equals(methodName)) {
            Object obj = objects[0];
            callback.adExposed(new ReflectAdViewRef(obj));
        } else if ("onADClicked".equals(methodName)) {
            Object obj = objects[0];
            callback.adClicked(new ReflectAdViewRef(obj));
        } else if ("onADClosed".equals(methodName)) {
            Object obj = objects[0];
            callback.adClosed(new ReflectAdViewRef(obj));
        } else if ("onADLeftApplication".equals(methodName)) {
            // These three events are forwarded, although PluginNativeTempletAd's handlers for them
            // are empty.
            Object obj = objects[0];
            callback.leftApplication(new ReflectAdViewRef(obj));
        } else if ("onADOpenOverlay".equals(methodName)) {
            Object obj = objects[0];
            callback.openOverlay(new ReflectAdViewRef(obj));
        } else if ("onADCloseOverlay".equals(methodName)) {
            Object obj = objects[0];
            callback.closeOverlay(new ReflectAdViewRef(obj));
        }

        return null;
    }
}
