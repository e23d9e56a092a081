package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

class F4399RewardVideoLoader {
    /**
     * Returns null when the library class or method is absent or the call throws. Throwable is
     * caught, so class-loading errors never reach the caller; the listener gets them as onError.
     */
    public static Object requestRewardVideo(Activity activity, String posId, RewardVideoListener listener) {
        Object result = null;
        try {
            Class cls = Class.forName("com.gartevan.f4399library.managers.LoadManager");
            Method method = cls.getMethod("requestRewardVideoAD", Activity.class, String.class, RewardVideoListener.class);

            result = method.invoke(null, activity, posId, listener);
        } catch (Throwable t) {
            t.printStackTrace();
            listener.onError(new AdError(91100, String.valueOf(t)));
        }
        return result;
    }
}
