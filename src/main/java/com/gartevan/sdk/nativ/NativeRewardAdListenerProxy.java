/*
 * Adapts the reward-ad listener interface of the library loaded by
 * NativeAdRequester.requestNativeRewardAd to an ONativeRewardAdlistener. Success, failure and
 * error calls are converted the same way as in NativeAdListenerProxy, while install-completed and
 * reward calls are passed through. Dispatch is by method name, unknown names are ignored, and
 * every call returns null.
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
 * 原生激励视频广告的监听回调类
 */
class NativeRewardAdListenerProxy implements InvocationHandler {
    private ONativeRewardAdlistener rewardListener;
    private String adSlotId;

    public static Object createProxy(ClassLoader loader,
                                     Class<?> rewardListenerClz,
                                     ONativeRewardAdlistener oppoRewardListener,
                                     String adSlotId) {


        return Proxy.newProxyInstance(loader,
                new Class[]{rewardListenerClz},
                new NativeRewardAdListenerProxy(oppoRewardListener, adSlotId));
    }

    private NativeRewardAdListenerProxy(ONativeRewardAdlistener rewardListener, String adSlot) {
        this.rewardListener = rewardListener;
        this.adSlotId = adSlot;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String methodName = method.getName();

        if ("onAdSuccess".equals(methodName)) {
            Object obj = args[0];
            List<ONativeAdDataRef> adList = new ArrayList<>();
            // A null or non-List argument still yields onAdSuccess, with an empty list.
            if (obj != null && obj instanceof List) {
                List<?> list = (List<?>) obj;
                for (Object ad : list) {
                    adList.add(new ReflectiveONativeAdData(ad, adSlotId));
                }
            }
            rewardListener.onAdSuccess(adList);

        } else if ("onAdFailed".equals(methodName)) {
            Object failedObj = args[0];
            // If the error object lacks a public getCode or getMsg, invoke throws; the checked
            // exception reaches the library wrapped in UndeclaredThrowableException unless the
            // interface method declares it.
            Method methodCode = failedObj.getClass().getMethod("getCode");
            Method methodMsg = failedObj.getClass().getMethod("getMsg");
            int code = SdkUtils.toInt(methodCode.invoke(failedObj));
            String msg = SdkUtils.toSafeString(methodMsg.invoke(failedObj));
            AdError adError = new AdError(code, msg);
            rewardListener.onAdFailed(adError);
        }

        else if ("onAdError".equals(methodName)) {
            Object failedObj = args[0];
            Method methodCode = failedObj.getClass().getMethod("getCode");
            Method methodMsg = failedObj.getClass().getMethod("getMsg");
            int code = SdkUtils.toInt(methodCode.invoke(failedObj));
            String msg = SdkUtils.toSafeString(methodMsg.invoke(failedObj));
            AdError adError = new AdError(code, msg);
            rewardListener.onAdError(adError, new ReflectiveONativeAdData(args[1], adSlotId));
        }

        else if ("onInstallCompleted".equals(methodName)) {
            // The package name goes through SdkUtils.toSafeString, so a non-String argument is
            // accepted.
            String packageName = SdkUtils.toSafeString(args[0]);
            rewardListener.onInstallCompleted(packageName);
        }

        else if ("onReward".equals(methodName)) {
            // A proxy receives a null args array for a method with no parameters, so a no-argument
            // onReward gives onReward(null); a String argument also gives null, while a String[]
            // passes through because Java arrays are covariant and a String[] is an Object[].
            if (args == null || args.length <= 0 || !(args[0] instanceof Object[])) {
                rewardListener.onReward(null);
            } else {
                rewardListener.onReward((Object[]) args[0]);
            }
        }

        return null;
    }
}
