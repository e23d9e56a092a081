/*
 * Adapts an ad-data object created inside the GadPlugin plugin to GNativeADDataRef by calling each
 * of its methods by name through reflection. Every accessor has the same shape: a null target or
 * any reflective failure prints the stack trace and returns a default ("" for strings, an empty
 * list, 0, 0L, 0D or false), so callers never get an exception from the plugin. The app's event
 * listener crosses into the plugin as a dynamic proxy built against the plugin's own class loader.
 * View binding is handed to GNativeViewBinder together with the raw target.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;

import com.gartevan.sdk.util.SdkUtils;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装的广点通原生广告数据引用(带反射调用的)
 * <br/>通过反射调用广点通的原生广告数据，实现{@link GNativeADDataRef}
 */
public class GNativeADDataWrapper implements GNativeADDataRef {

    /**
     * Plugin-side ad object; every method checks it for null first, and Class.getMethod finds only
     * its public methods, inherited ones included.
     */
    private Object target;
    private NativeAdEventListener eventListener;

    /**
     * Passed to the listener proxy so that events forwarded from the plugin carry this poi.
     */
    private String poi;
    private NativeAdEventListener bridgeListener;

    @Override
    public String getTitle() {
        if (target == null) return "";
        try {
            // The method is looked up again on every call, with no caching, so each accessor pays
            // the reflection cost each time it is called.
            Method method = target.getClass().getMethod("getTitle");
            return SdkUtils.toSafeString(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (target == null) return "";
        try {
            Method method = target.getClass().getMethod("getDesc");
            return SdkUtils.toSafeString(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (target == null) return "";
        try {
            Method method = target.getClass().getMethod("getIconUrl");
            return SdkUtils.toSafeString(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setNativeAdEventListener(NativeAdEventListener eventListener) {
        // The listener is stored before the null check, so it is kept even when there is no target
        // to attach it to.
        this.eventListener = eventListener;
        if (target == null) return;
        try {
            // The interface must come from the GadPlugin class loader: getMethod compares
            // parameter types by Class identity, so a class of the same name from another loader
            // would not match and the lookup would throw NoSuchMethodException.
            ClassLoader pluginClassLoader = RePlugin.fetchClassLoader("GadPlugin");
            Class<?> nativeAdEventListenerClass = pluginClassLoader.loadClass("com.qq.e.ads.nativ.NativeADEventListener");
            // The proxy implements the plugin's interface and forwards to eventListener with this
            // poi.
            Object object = ListenerProxyFactory.createProxy(pluginClassLoader, nativeAdEventListenerClass, eventListener, poi);
            Method method = target.getClass().getMethod("setNativeAdEventListener", nativeAdEventListenerClass);
            method.invoke(target, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both view callbacks do nothing in this class; views reach the plugin only through
     * bindAdToView.
     */
    @Override
    public void onClicked(View clickView) {
        //ignore
    }

    @Override
    public void onExposured(View view) {
        //ignore
    }

    @Override
    public String getImgUrl() {
        if (target == null) return "";
        try {
            Method method = target.getClass().getMethod("getImgUrl");
            return SdkUtils.toSafeString(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public List<String> getImgList() {
        if (target == null) return new ArrayList<>();
        try {
            Method method = target.getClass().getMethod("getImgList");
            // Unchecked cast: a null from the plugin is returned as null rather than an empty
            // list, and the element types are not checked until they are read.
            return (List<String>) method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public int getAdPatternType() {
        if (target == null) return 0;
        try {
            Method method = target.getClass().getMethod("getAdPatternType");
            return SdkUtils.toInt(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isAPP() {
        if (target == null) return false;
        try {
            Method method = target.getClass().getMethod("isAPP");
            return SdkUtils.toBoolean(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void resume() {
        if (target == null) return;
        try {
            Method method = target.getClass().getMethod("resume");
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (target == null) return;
        try {
            Method method = target.getClass().getMethod("destroy");
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAPPStatus() {
        if (target == null) return 0;
        try {
            Method method = target.getClass().getMethod("getAPPStatus");
            return SdkUtils.toInt(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getProgress() {
        if (target == null) return 0;
        try {
            Method method = target.getClass().getMethod("getProgress");
            return SdkUtils.toInt(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDownloadCount() {
        if (target == null) return 0L;
        try {
            Method method = target.getClass().getMethod("getDownloadCount");
            return SdkUtils.toLong(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @Override
    public int getAPPScore() {
        if (target == null) return 0;
        try {
            Method method = target.getClass().getMethod("getAPPScore");
            return SdkUtils.toInt(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public double getAPPPrice() {
        if (target == null) return 0D;
        try {
            Method method = target.getClass().getMethod("getAPPPrice");
            return SdkUtils.toDouble(method.invoke(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0D;
    }

    @Override
    public void negativeFeedback() {
        if (target == null) return;
        try {
            Method method = target.getClass().getMethod("negativeFeedback");
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the unwrapped plugin object; equalsAdData on another wrapper uses it to pass the raw
     * object back into the plugin.
     */
    @Override
    public Object getObj() {
        return target;
    }

    @Override
    public boolean equalsAdData(GNativeADDataRef obj) {
        // Only a missing target compared with a non-null other object returns here; the other null
        // combinations reach the reflective call, where the NullPointerException is caught and
        // false is returned.
        if (target == null && obj != null && obj.getObj() != null) return false;
        try {
            // The other object's runtime class is the exact parameter type, so the lookup succeeds
            // only if the plugin declares equalsAdData with precisely that type; a declared
            // supertype or interface does not match, and the result is false.
            Method method = target.getClass().getMethod("equalsAdData", obj.getObj().getClass());
            return SdkUtils.toBoolean(method.invoke(target, obj.getObj()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void bindAdToView(Context context, Object containerView, Object adView, List<View> clickableViewList) {
        // Without a target, the method returns without binding anything.
        if (target == null) return;
        GNativeViewBinder.bind(target, context, containerView, adView, clickableViewList);
    }
}
