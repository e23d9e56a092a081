/*
 * Dynamic proxy handler that implements the plugin's reward video listener interface and routes
 * each call to a RewardVideoCallback by method name alone. Arguments arrive as Object and are
 * converted with SdkUtils before they are forwarded.
 */
package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 将插件的激励视频回调转发给RewardVideoCallback
 */
class RewardVideoProxyHandler implements InvocationHandler {
    public static Object createProxy(ClassLoader classLoader, Class<?> iInterface, RewardVideoCallback callback) {
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{iInterface}, new RewardVideoProxyHandler(callback));
    }

    RewardVideoCallback callback;

    RewardVideoProxyHandler(RewardVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Overloads that share a name take the same branch, and a name that is not listed here is
        // ignored.
        String name = method.getName();
        if ("onAdLoad".equals(name)) {
            // The loaded ad is passed on as a plain Object; only the first argument is read.
            callback.onAdLoad(args[0]);
        } else if ("onAdFailed".equals(name)) {
            callback.onAdFailed(SdkUtils.toSafeString(args[0]));
        } else if ("onVideoStart".equals(name)) {
            callback.onVideoStart();
        } else if ("onVideoCompletion".equals(name)) {
            callback.onVideoCompletion();
        } else if ("onVideoClose".equals(name))
            callback.onVideoClose(SdkUtils.toInt(args[0]));
        else if ("onVideoError".equals(name)) {
            callback.onVideoError(SdkUtils.toSafeString(args[0]));
        } else if ("onFrequency".equals(name)) {
            callback.onFrequency();
        } else if ("onNetError".equals(name)) {
            callback.onNetError(SdkUtils.toSafeString(args[0]));
        }
        // Every forwarded method returns null, which fits listener methods that return void.
        return null;
    }
}
