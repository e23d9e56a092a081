/*
 * Reaches the banner code of separately packaged ad libraries by reflection, so this module
 * compiles without them. Each library exposes a static LoadManager with createBannerAd and
 * setBannerAdListener. Most methods find it with Class.forName, while the Gad methods load it
 * through the RePlugin class loader of the plugin named GadPlugin and start that plugin's banner
 * activities. Every method catches Throwable and only prints the stack trace, so a missing library
 * or method gives null or no effect instead of an exception. FadBannerAd and GadBannerAd register
 * their listener before creating or starting the ad.
 */
package com.gartevan.sdk.banner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.gartevan.sdk.common.AdConfig;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

class BannerPluginBridge {

    /**
     * The method is static, so it is invoked with a null receiver. Returns whatever object the
     * library creates, or null on any failure.
     */
    public static Object createVivoBannerAd(Activity activity, String posId) {

        Object nativeBanner=null;
        try {

            Class<?> mClass = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
            Method method = mClass.getMethod("createBannerAd", Activity.class, String.class);
            nativeBanner = method.invoke(null, activity, posId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return nativeBanner;
    }

    /**
     * 原生广告需设置
     */
    public static void setVivoBannerListener(final VadBannerCallback listener){
        // The library's listener interface is not visible at compile time, so VadProxyHandler
        // builds an object of that interface from the callback. The LoadManager's own class loader
        // is used so that the proxy's interface is the same class setBannerAdListener expects.
        try {
            Class<?> clzz = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
            Class<?> listenerClass = Class.forName("com.gartevan.vivolibrary.listeners.IBannerAdListener");
            Method method = clzz.getMethod("setBannerAdListener", listenerClass);

            Object proxy = VadProxyHandler.createProxy(clzz.getClassLoader(), listenerClass, listener);
            method.invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective call as the Vad create method, against the Oad library's LoadManager; null
     * means the class or method is absent or the call threw.
     */
    public static Object createOppoBannerAd(Activity activity,String posId){

        Object nativeBanner=null;
        try {
            Class<?> mClass = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Method method = mClass.getMethod("createBannerAd", Activity.class, String.class);
            nativeBanner = method.invoke(null, activity, posId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return nativeBanner;
    }

    /**
     * Same pattern as the other create methods, for the F4399 library.
     */
    public static Object createF4399BannerAd(Activity activity,String posId){
        Object nativeBanner=null;
        try {
            Class<?> mClass = Class.forName("com.gartevan.f4399library.managers.LoadManager");
            Method method = mClass.getMethod("createBannerAd", Activity.class, String.class);
            nativeBanner = method.invoke(null, activity, posId);
          } catch (Throwable e) {
            e.printStackTrace();
        }
        return nativeBanner;
    }

    /**
     * This library's createBannerAd also takes a FrameLayout, so the lookup lists three parameter
     * types and the container is passed through.
     */
    public static Object createMeizuBannerAd(Activity activity,String posId, FrameLayout container){
        Object nativeBanner=null;
        try {
            Class<?> mClass = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            Method method = mClass.getMethod("createBannerAd", Activity.class, String.class, FrameLayout.class);
            nativeBanner = method.invoke(null, activity, posId, container);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return nativeBanner;
    }
    /**
     * Unlike the other create methods, this one returns nothing and passes AdConfig.ucAppId ahead
     * of the media id, so that config value must already be set.
     */
    public static void createUcBannerAd(Activity activity, String mediaId, FrameLayout container) {
        try {
            Class<?> aClass = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
            Method createBannerAdMethod = aClass.getMethod("createBannerAd", Activity.class, String.class,
                    String.class, FrameLayout.class);
            createBannerAdMethod.invoke(null, activity, AdConfig.ucAppId, mediaId, container);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setOppoBannerListener(final OadBannerCallback listener){
        try {
            Class<?> clzz = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Class<?> listenerClass = Class.forName("com.gartevan.oppolibrary.listeners.IBannerAdListener");
            Method method = clzz.getMethod("setBannerAdListener", listenerClass);

            // Same proxy approach as the Vad listener, using OadProxyHandler and the Oad library's
            // interface.
            Object proxy = OadProxyHandler.createProxy(clzz.getClassLoader(), listenerClass, listener);
            method.invoke(null, proxy);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setF4399BannerListener(final F4399BannerAdListener listener) {
        try {
            Class<?> aClass = Class.forName("com.gartevan.f4399library.managers.LoadManager");
            // The lookup uses this SDK's own F4399BannerAdListener type, so getMethod succeeds
            // only if the library declares its parameter as that very class; no proxy is needed.
            Method method = aClass.getMethod("setBannerAdListener",
                    new Class[]{F4399BannerAdListener.class});
            method.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setMeizuBannerListener(final BannerAdListener listener) {
        try {
            Class<?> aClass = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            // As with the F4399 setter, the library method must take this SDK's BannerAdListener
            // class itself.
            Method method = aClass.getMethod("setBannerAdListener",
                    new Class[]{BannerAdListener.class});
            method.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setUcBannerListener(final UCBannerAdListener listener) {
        try {
            Class<?> aClass = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
            // Again the SDK's own listener type is passed straight through without a proxy.
            Method method = aClass.getMethod("setBannerAdListener",
                    new Class[]{UCBannerAdListener.class});
            method.invoke(null, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts BannerActivity inside the RePlugin plugin named GadPlugin, naming the plugin in place
     * of a package, and hands it the position and app id as EXTRA_POI and EXTRA_APPID.
     */
    public static void startGadBannerActivity(Context activity, String appId, String poi) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("GadPlugin", "com.gartevan.sdkplugin.activity.BannerActivity"));
            intent.putExtra("EXTRA_POI", poi);
            intent.putExtra("EXTRA_APPID", appId);
            RePlugin.startActivity(activity, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startGadBannerActivity but opens Banner2Activity; GadBannerAd uses this one together
     * with setGadBanner2Listener and closeGadBanner2.
     */
    public static void startGadBanner2Activity(Context activity, String appId, String poi) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("GadPlugin", "com.gartevan.sdkplugin.activity.Banner2Activity"));
            intent.putExtra("EXTRA_POI", poi);
            intent.putExtra("EXTRA_APPID", appId);
            RePlugin.startActivity(activity, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setGadBannerListener(BannerAdCallback listener) {
        try {
            // Gad classes live in the plugin, so they are loaded through its RePlugin class
            // loader; a null loader would throw a NullPointerException, which is caught like any
            // other failure.
            ClassLoader mClassLoader = RePlugin.fetchClassLoader("GadPlugin");
            Class<?> mClass = mClassLoader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");
            Class<?> listenerClass = mClassLoader.loadClass("com.gartevan.sdkplugin.listeners.IBannerAdListener");
            Method methodSetBanner = mClass.getMethod("setBannerAdListener", listenerClass);

            // GadListenerProxy builds the plugin listener object from the callback, using the
            // plugin loader so that its interface matches listenerClass.
            Object proxy = GadListenerProxy.createProxy(mClassLoader, listenerClass, listener);
            methodSetBanner.invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setGadBanner2Listener(BannerAdCallback listener) {
        try {
            ClassLoader mClassLoader = RePlugin.fetchClassLoader("GadPlugin");
            Class<?> mClass = mClassLoader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");
            Class<?> listenerClass = mClassLoader.loadClass("com.gartevan.sdkplugin.listeners.IBannerAdListener");
            // Differs from setGadBannerListener only in calling setBanner2AdListener.
            Method methodSetBanner = mClass.getMethod("setBanner2AdListener", listenerClass);

            Object proxy = GadListenerProxy.createProxy(mClassLoader, listenerClass, listener);
            methodSetBanner.invoke(null, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void closeGadBanner() {
        try {
            ClassLoader mClassLoader = RePlugin.fetchClassLoader("GadPlugin");
            Class<?> mClass = mClassLoader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");

            // Static call with no arguments; the Banner and Banner2 flows each have their own
            // close method.
            Method method = mClass.getMethod("closeBanner");
            method.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void closeGadBanner2() {
        try {
            ClassLoader mClassLoader = RePlugin.fetchClassLoader("GadPlugin");
            Class<?> mClass = mClassLoader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");

            Method method = mClass.getMethod("closeBanner2");
            method.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
