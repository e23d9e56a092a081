/*
 * Turns calls on a reflected listener interface into RewardAdCallback calls. newProxy builds a
 * dynamic proxy for one interface. invoke matches each call by method name alone and converts the
 * first argument where the callback needs a string or a long.
 */
package com.gartevan.sdk.reward;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class CallbackProxyHandler implements InvocationHandler {
    /**
     * interfaceCls must be visible through loader, or Proxy.newProxyInstance throws
     * IllegalArgumentException.
     */
    public static Object newProxy(ClassLoader loader, Class<?> interfaceCls, RewardAdCallback callback) {
        return Proxy.newProxyInstance(loader, new Class[]{interfaceCls}, new CallbackProxyHandler(callback));
    }

    RewardAdCallback callback;

    CallbackProxyHandler(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matching on the name only means every overload with a given name reaches the same
        // callback; onReward passes the whole argument array on.
        String methodName = method.getName();
        if ("onAdSuccess".equals(methodName)) {
            //广告加载成功
            callback.onAdLoad();
        } else if ("onAdFailed".equals(methodName)) {
            //广告加载失败
            String msg = SdkUtils.toSafeString(args[0]);
            // The branches that read args[0] expect at least one argument; SdkUtils converts it to
            // a string or a long.
            callback.onAdFailed(msg);
        } else if ("onReward".equals(methodName)) {
            //奖励回调
            callback.onReward(args);
        } else if ("onAdClick".equals(methodName)) {
            //点击回调
            long clickTime = SdkUtils.toLong(args[0]);
            callback.onAdClick(clickTime);
        } else if ("onVideoPlayStart".equals(methodName)) {
            //视频开始播放
            callback.onVideoPlayStart();
        } else if ("onVideoPlayComplete".equals(methodName)) {
            //视频播放完成
            callback.onVideoPlayComplete();
        } else if ("onVideoPlayError".equals(methodName)) {
            //视频播放错误
            String msg = SdkUtils.toSafeString(args[0]);
            callback.onVideoPlayError(msg);
        } else if ("onVideoPlayClose".equals(methodName)) {
            //视频播放关闭
            long closeTime = SdkUtils.toLong(args[0]);
            callback.onVideoPlayClose(closeTime);
        } else if ("onLandingPageOpen".equals(methodName)) {
            //落地页打开回调
            callback.onLandingPageOpen();
        } else if ("onLandingPageClose".equals(methodName)) {
            //落地页关闭回调
            callback.onLandingPageClose();
        }
        // Every call, matched or not, returns null.
        return null;
    }
}
