package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Binds a GadPlugin native 2.0 ad to its views by calling the plugin object's
 * bindAdToView(Context, container, layoutParams, clickableViews) through reflection; the parameter
 * types live in the plugin, so the method is found by name and arity. Failures are printed.
 */
class GNativeViewBinder {

    public static void bind(Object adObject, Context context, Object containerView, Object adView, List<View> clickableViews) {
        try {
            // getMethods lists only public methods, inherited ones included. The first one named
            // bindAdToView with four parameters is invoked.
            for (Method method : adObject.getClass().getMethods()) {
                if ("bindAdToView".equals(method.getName()) && method.getParameterTypes().length == 4) {
                    // A null adObject fails at getClass inside the try, so it is only printed.
                    method.invoke(adObject, context, containerView, adView, clickableViews);
                    // If no method matches, nothing is bound and nothing is printed.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
