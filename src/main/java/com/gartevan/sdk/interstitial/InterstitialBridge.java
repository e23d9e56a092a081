/*
 * Reaches the ad plugins' LoadManager classes through reflection, so the host code needs no
 * compile-time link to them. Classes come either from a RePlugin plugin class loader (GadPlugin,
 * TadPlugin) or from Class.forName on the host's loader. Listener setters install a callback,
 * either a dynamic proxy built for the plugin's own listener interface or a host listener type
 * passed as is, and request methods return the plugin's ad object. Each method catches every
 * Throwable and only prints it, so a missing class or method leaves the listener unset or makes a
 * request return null.
 */
package com.gartevan.sdk.interstitial;

import android.app.Activity;

import com.gartevan.sdk.common.AdConfig;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

/**
 * 插屏广告适配层，用于解耦反射调用
 */
class InterstitialBridge {

    /**
     * 请求Gad插屏广告并设置监听器
     */
    public static void requestGadInterstitial(GadAdCallback callback) {
        try {
            // Loading both classes through the plugin's class loader gives the interface Class
            // that getMethod must match exactly and that the proxy is built to implement.
            ClassLoader cl = RePlugin.fetchClassLoader("GadPlugin");
            Class loadManager = cl.loadClass("com.gartevan.sdkplugin.managers.LoadManager");
            Class listenerInterface = cl.loadClass("com.gartevan.sdkplugin.listeners.IInterstitialListener");
            Object proxy = ListenerProxyFactory.createProxy(cl, listenerInterface, callback);
            // Invoking with a null target calls a static method; the proxy forwards the plugin's
            // interstitial callbacks to callback.
            loadManager.getMethod("requestInterstitialAD", listenerInterface).invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求Gad插屏广告2并设置监听器
     */
    public static void requestGadInterstitial2(GadAdCallback callback) {
        try {
            ClassLoader cl = RePlugin.fetchClassLoader("GadPlugin");
            Class loadManager = cl.loadClass("com.gartevan.sdkplugin.managers.LoadManager");
            Class listenerInterface = cl.loadClass("com.gartevan.sdkplugin.listeners.IInterstitialListener");
            Object proxy = ListenerProxyFactory.createProxy(cl, listenerInterface, callback);
            // Same as requestGadInterstitial except for the method name requestInterstitial2AD.
            loadManager.getMethod("requestInterstitial2AD", listenerInterface).invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook oppo插屏广告监听器
     */
    public static void setOppoInterstitialListener(PluginAdCallback cb) {
        try {
            // Class.forName resolves through InterstitialBridge's own class loader, so this
            // LoadManager must be on the host's class path rather than inside a RePlugin plugin.
            Class loadManager = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Class listenerInterface = Class.forName("com.gartevan.oppolibrary.listeners.IInterstitialAdListener");
            // The proxy is defined in LoadManager's class loader and turns the library's listener
            // calls into PluginAdCallback calls; see PluginAdProxyHandler.
            Object proxy = PluginAdProxyHandler.createListenerProxy(
                    loadManager.getClassLoader(),
                    listenerInterface,
                    cb);
            Method m = loadManager.getMethod("setInterstitialAdListener", listenerInterface);
            m.invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook 4399插屏广告监听器
     */
    public static void setF4399InterstitialListener(InterstitialAdListener listener) {
        try {
            Class cls = Class.forName("com.gartevan.f4399library.managers.LoadManager");
            // No proxy here: getMethod needs the library's setter to take this host
            // InterstitialAdListener type exactly, otherwise NoSuchMethodException is thrown and
            // only printed.
            Method m = cls.getMethod("setInterstitialAdListener", InterstitialAdListener.class);
            m.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook UC插屏广告监听器
     */
    public static void setUcInterstitialListener(UCInterstitialAdListener listener) {
        try {
            Class cls = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
            // Like setF4399InterstitialListener, this setter passes the host's
            // UCInterstitialAdListener type directly.
            Method m = cls.getMethod("setInterstitialAdListener", UCInterstitialAdListener.class);
            m.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook meizu插屏广告监听器
     */
    public static void setMeizuInterstitialListener(InterstitialAdListener listener) {
        try {
            Class cls = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            Method m = cls.getMethod("setInterstitialAdListener", InterstitialAdListener.class);
            m.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook meizu插屏视频广告监听器
     */
    public static void setMeizuInterstitialVideoListener(InterstitialAdListener listener) {
        try {
            Class cls = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            // Same LoadManager as setMeizuInterstitialListener, but the video listener goes
            // through setInterstitialVideoAdListener.
            Method m = cls.getMethod("setInterstitialVideoAdListener", InterstitialAdListener.class);
            m.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook vivo插屏广告回调接口
     */
    public static void setVivoInterstitialListener(InterstitialCallback cb) {
        try {
            Class loadManager = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
            Class listenerInterface = Class.forName("com.gartevan.vivolibrary.listeners.IInterstitialAdListener");
            // VadCallbackProxy builds the object that implements this library's listener interface
            // and forwards its calls to cb.
            Object proxy = VadCallbackProxy.createProxy(
                    loadManager.getClassLoader(),
                    listenerInterface, cb);
            Method m = loadManager.getMethod("setInterstitialAdListener", listenerInterface);
            m.invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook tad插屏广告回调接口
     */
    public static void setTadInterstitialListener(TadAdCallback cb) {
        try {
            // TadPlugin is reached the same way as GadPlugin, through RePlugin's class loader for
            // that plugin name.
            ClassLoader cl = RePlugin.fetchClassLoader("TadPlugin");
            Class loadManager = cl.loadClass("com.gartevan.tplugin.managers.LoadManager");
            Class listenerInterface = cl.loadClass("com.gartevan.tplugin.listeners.IInterstitialAdListener");
            // The TadPlugin listener proxy is built by UcAdListenerProxy around a TadAdCallback.
            Object proxy = UcAdListenerProxy.createProxy(
                    cl,
                    listenerInterface, cb);
            Method m = loadManager.getMethod("setInterstitialAdListener", listenerInterface);
            m.invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射请求vivo插屏广告
     */
    public static Object requestVivoInterstitial(Activity activity, String poi) {
        try {
            Class cls = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
            Method m = cls.getMethod("requestInterstitialAD", Activity.class, String.class);
            // Returns the ad object created by the library, or null when reflection fails; callers
            // keep this object and call further methods on it reflectively.
            return m.invoke(null, activity, poi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射请求oppo插屏广告
     */
    public static Object requestOppoInterstitial(Activity activity, String poi) {
        try {
            Class cls = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Method m = cls.getMethod("requestInterstitialAD", Activity.class, String.class);
            return m.invoke(null, activity, poi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射请求4399插屏广告
     */
    public static Object requestF4399Interstitial(Activity activity, String poi) {
        try {
            Class cls = Class.forName("com.gartevan.f4399library.managers.LoadManager");
            Method m = cls.getMethod("requestInterstitialAD", Activity.class, String.class);
            return m.invoke(null, activity, poi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射请求UC插屏广告
     */
    public static Object requestUcInterstitial(Activity activity, String poi) {
        try {
            Class cls = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
            // Unlike the other requests, this method takes three parameters, so the app id from
            // AdConfig is passed between activity and poi.
            Method m = cls.getMethod("requestInterstitialAD", Activity.class, String.class, String.class);
            return m.invoke(null, activity, AdConfig.ucAppId, poi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射请求meizu插屏广告
     */
    public static Object requestMeizuInterstitial(Activity activity, String poi) {
        try {
            Class cls = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            Method m = cls.getMethod("requestInterstitialAD", Activity.class, String.class);
            return m.invoke(null, activity, poi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射请求meizu插屏视频广告
     */
    public static Object requestMeizuInterstitialVideo(Activity activity, String poi) {
        try {
            Class cls = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            // Uses requestInterstitialVideoAD on the same LoadManager and returns null on failure,
            // which makes MadInterstitialVideoAd's later calls no-ops.
            Method m = cls.getMethod("requestInterstitialVideoAD", Activity.class, String.class);
            return m.invoke(null, activity, poi);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
