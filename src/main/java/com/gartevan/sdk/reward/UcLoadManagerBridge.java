package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

// Reaches the optional UC ad library through reflection.
class UcLoadManagerBridge {

    /**
     * Passes this SDK's own UCRewardVideoListener without a proxy, so the library method must
     * declare that exact type. Uses the UC app id from AdConfig. Failures, including an absent
     * library, are printed and passed to the listener's onError.
     */
    public static void requestUcRewardVideo(Activity activity, String slotId, UCRewardVideoListener listener) {
        try {
            Class<?> aClass = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
            Method method = aClass.getMethod("requestRewardVideoAD", Activity.class, String.class, String.class, UCRewardVideoListener.class);
            method.invoke(null, activity, AdConfig.ucAppId, slotId, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onError(new AdError(91100, String.valueOf(e)));
        }
    }
}
