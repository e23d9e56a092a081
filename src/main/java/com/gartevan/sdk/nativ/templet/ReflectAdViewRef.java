/*
 * Wraps an object from the GadPlugin listener that is itself the ad view, so getAdView only casts
 * it. render and destroy are called by name through reflection, and their errors are printed and
 * ignored.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

import java.lang.reflect.Method;

public class ReflectAdViewRef implements NativeTempletAdViewRef {
    private Object adObject;

    private ReflectAdViewRef() {
    }

    public ReflectAdViewRef(Object adObject) {
        this.adObject = adObject;
    }

    @Override
    public View getAdView() {
        if (adObject == null) {
            return null;
        }

        // Unlike OadAdViewRef, no getAdView method is called; an object that is not a View yields
        // null.
        if (adObject instanceof View) {
            return (View) adObject;
        } else {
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
