/*
 * Calls the static LoadManager.requestNativeAD by class name through reflection, passing the
 * activity, poi, listener and banner flag. Any Throwable, including a missing class or method, is
 * printed and null is returned.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;

class LoadManagerBridge {
    public static Object requestNativeAd(Activity activity, String poi, NativeListener listener, boolean isBanner) {
        try {
            return Class.forName("com.gartevan.f4399library.managers.LoadManager").getDeclaredMethod("requestNativeAD",
                    Activity.class, String.class, NativeListener.class, boolean.class).invoke(null,
                    activity, poi, listener, isBanner);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
