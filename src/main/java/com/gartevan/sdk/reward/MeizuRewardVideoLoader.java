/*
 * Requests a reward video by calling a static method on a class looked up by name and returns the
 * result. Any Throwable is printed and yields null, without notifying the listener.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import java.lang.reflect.Method;

class MeizuRewardVideoLoader {
    public static Object requestRewardVideo(Activity activity, String posId, RewardVideoListener listener) {
        Object result = null;
        try {
            Class cls = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            Method method = cls.getMethod("requestRewardVideoAD", Activity.class, String.class, RewardVideoListener.class);

            result = method.invoke(null, activity, posId, listener);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
