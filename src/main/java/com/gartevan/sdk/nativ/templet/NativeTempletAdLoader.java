/*
 * Reaches ad loaders that this module is not compiled against: one in the host app found by
 * Class.forName, and two in RePlugin plugins named GadPlugin and TadPlugin, found through each
 * plugin's class loader. Each method builds a dynamic proxy of that loader's listener interface
 * around the caller's callback, so events come back as this package's types. It then invokes the
 * static requestNativeTempletAD by reflection. Any Throwable is printed and swallowed, so the two
 * Object-returning methods return null on failure, and callers must read null as a failed request.
 */
package com.gartevan.sdk.nativ.templet;

import android.content.Context;

import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

public class NativeTempletAdLoader {
    /**
     * 从主程序中加载广告
     *
     * @param adId     广告ID
     * @param callback 回调
     */
    public static Object loadAdInMain(String adId, int widthInDp, int heightInDp, final OadTempletCallback callback) {
        try {
            Class<?> cls = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Class<?> listenerCls = Class.forName("com.gartevan.oppolibrary.listeners.INativeTempletAdListener");
            // The proxy is created in cls's class loader so that the listener interface resolves
            // to the same class the host method declares.
            Object proxy = OadCallbackProxy.createProxy(cls.getClassLoader(), listenerCls, callback, adId);
            Method method = cls.getDeclaredMethod("requestNativeTempletAD", Context.class ,String.class, int.class, int.class ,listenerCls);
            // The receiver is null because requestNativeTempletAD is static; OadTempletAd keeps
            // the returned object and drives it by reflection later.
            return method.invoke(null, MobAdBootstrap.appContext, adId, widthInDp, heightInDp, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从插件中加载广告
     *
     * @param sdkId    sdkId
     * @param adId     广告Id
     * @param callback 广告回调
     */
    public static Object loadAdFromPlugin(String sdkId, String adId, int widthInDp, int heightInDp, final NativeTempletAdCallback callback) {
        try {
            ClassLoader loader = RePlugin.fetchClassLoader("GadPlugin");
            Class<?> cls = loader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");
            Class<?> listenerCls = loader.loadClass("com.gartevan.sdkplugin.listeners.INativeTempletAdListener");
            Object proxy = TempletCallbackProxy.createProxy(loader, listenerCls, callback, adId);
            Method method = cls.getDeclaredMethod("requestNativeTempletAD", Context.class, String.class, String.class, int.class, int.class, listenerCls);
            // The plugin's own Context is passed here, not the host app context that loadAdInMain
            // uses.
            return method.invoke(null, RePlugin.fetchContext("GadPlugin"), sdkId, adId ,widthInDp ,heightInDp, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从插件中加载广告
     *
     * @param adId     广告Id
     * @param listener   广告回调
     * @param isPreload 是否是预加载
     */
    public static void loadTempletFromPlugin(String adId, final TempletLoadListener listener, boolean isPreload) {
        try {
            ClassLoader loader = RePlugin.fetchClassLoader("TadPlugin");
            Class<?> cls = loader.loadClass("com.gartevan.tplugin.managers.LoadManager");
            Class<?> listenerCls = loader.loadClass("com.gartevan.tplugin.listeners.ITempletLoadListener");
            Object proxy = TempletLoadProxy.createProxy(loader, listenerCls, listener, adId);
            Method method = cls.getDeclaredMethod("requestNativeTempletAD", Context.class , String.class ,listenerCls ,boolean.class);
            // Nothing is returned; every result arrives through the TempletLoadListener proxy.
            method.invoke(null, RePlugin.fetchContext("TadPlugin"), adId, proxy ,isPreload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
