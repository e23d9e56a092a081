/*
 * Both methods fetch the plugin's class loader from RePlugin on every call, load the manager and
 * listener classes from it, and build the listener proxy with that same loader so the proxy
 * implements the plugin's own interface type. Load results come back through LoadListenerProxy,
 * and interaction events through AdInteractionListenerProxy.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gartevan.sdk.util.AdError;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Drives the plugin loaded under the name "TadPlugin" through reflection; failures are printed and
 * passed to the caller's callback or listener.
 */
class PluginAdLoader{

    //请求插件加载广告
    public static void loadNativeAd(String adSlotId, NativeAdLoadCallback callback, boolean needDownloadImg) {
        try {
            ClassLoader TadPluginCl = RePlugin.fetchClassLoader("TadPlugin");
            // A null loader from RePlugin.fetchClassLoader would fail here with a
            // NullPointerException, which the catch below reports through loadFailed.
            Class<?> LoadManagerClz = TadPluginCl.loadClass("com.gartevan.tplugin.managers.LoadManager");

            Class<?> ILoadListenerClz = TadPluginCl.loadClass("com.gartevan.tplugin.listeners.ILoadListener");
            Object loadListenerProxy = LoadListenerProxy.createProxy(TadPluginCl,
                    ILoadListenerClz,
                    callback,
                    adSlotId);

            Method requestMethod = LoadManagerClz.getDeclaredMethod("requestNativeAD",
                    Context.class,String.class, ILoadListenerClz,boolean.class);
            // The context passed is the plugin's own context from RePlugin, not the MobAdBootstrap
            // application context that NativeAdRequester uses.
            requestMethod.invoke(null, RePlugin.fetchContext("TadPlugin"), adSlotId, loadListenerProxy, needDownloadImg);
        } catch (Throwable e) {
            e.printStackTrace();
            // String.valueOf on a Throwable gives its toString, the exception class name followed
            // by its message.
            callback.loadFailed(String.valueOf(e));
        }
    }


    //调用插件注册交互事件监听
    public static void registerInteraction(Object object,
                                           ViewGroup container,
                                           List<View> clickViews,
                                           NativeAdEventListener proxyListener) {
        try {
            ClassLoader TadPluginCl = RePlugin.fetchClassLoader("TadPlugin");
            Class<?> LoadManagerClz = TadPluginCl.loadClass("com.gartevan.tplugin.managers.LoadManager");
            Class<?> IAdInteractionListenerClz = TadPluginCl.loadClass("com.gartevan.tplugin.listeners.IAdInteractionListener");
            Object proxy = AdInteractionListenerProxy.createProxy(TadPluginCl,
                    IAdInteractionListenerClz,
                    proxyListener);


            Method registerViewForInteractionM = LoadManagerClz.getDeclaredMethod("registerViewForInteraction",
                    Object.class,
                    ViewGroup.class,
                    List.class,
                    List.class,
                    IAdInteractionListenerClz);
            // The same clickViews list fills both List parameters of the plugin method.
            registerViewForInteractionM.invoke(null, object, container, clickViews, clickViews, proxy);
        } catch (Throwable t) {
            t.printStackTrace();
            proxyListener.onAdError(new AdError(91100, String.valueOf(t)));
        }
    }
}
