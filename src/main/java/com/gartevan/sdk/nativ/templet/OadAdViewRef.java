/*
 * Wraps an ad view object handed back by the host-app loader and calls its getAdView, render and
 * destroy methods by name through reflection, because its class is known only at runtime. A null
 * object leaves each call a no-op or a null view. A reflective failure is printed, and the call
 * then does nothing or returns null.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

import java.lang.reflect.Method;

class OadAdViewRef implements NativeTempletAdViewRef {
    private Object adObject;

    private OadAdViewRef() {
    }

    public OadAdViewRef(Object adObject) {
        this.adObject = adObject;
    }

    @Override
    public View getAdView() {
        if (adObject == null) {
            return null;
        }

        try {
            Method method = adObject.getClass().getMethod("getAdView");
            Object obj = method.invoke(adObject);

            // A return value that is not a View is treated as no view, so callers get null instead
            // of a ClassCastException.
            if (obj != null && obj instanceof View) {
                return (View) obj;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void render() {
        if (adObject == null) {
            return;
        }

        try {
            Method method = adObject.getClass().getMethod("render");
            method.invoke(adObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (adObject == null) {
            return;
        }

        try {
            Method method = adObject.getClass().getMethod("destroy");
            method.invoke(adObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
