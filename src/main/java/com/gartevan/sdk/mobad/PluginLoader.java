/*
 * Passes app keys and ids to the separate per-channel ad libraries. Each init method first stores
 * its key in a static AdConfig field and then looks up a LoadManager class by name and calls its
 * static init through reflection. Every reflective call catches all exceptions and only prints
 * them, so a missing library or a signature mismatch never reaches the caller. setChannelId and
 * setSdkKey only store values, and exitOppo calls the same kind of class's exit method.
 */
package com.gartevan.sdk.mobad;

import android.content.Context;

import com.gartevan.sdk.common.AdConfig;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

/**
 * 联运参数
 * config param and init sdk
 */

class PluginLoader {

    static void initOppo(Context context, String appKey, boolean isLogOpen) {
        // The AdConfig field is written before the reflective call, so it holds appKey even if the
        // library cannot be loaded.
        AdConfig.oadAppId = appKey;
        try {
            Class clazz = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Method initMethod = clazz.getMethod("init", Context.class, String.class, boolean.class);
            // A null target only works for a static method. For a static method, an instance
            // method or any failure in the loading step is caught below and only printed.
            initMethod.invoke(null, context, appKey, isLogOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void setChannelId(String jhChannelId) {
        // This only stores the value in AdConfig.openGadAppId and calls nothing else.
        AdConfig.openGadAppId = jhChannelId;
    }

    static void setSdkKey(String sdkKey) {
        // This only stores the value in AdConfig.gadAppId.
        AdConfig.gadAppId = sdkKey;
    }

    static void exitOppo(Context context) {
        // 游戏退出
        try {
            Class clazz = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
            Method exitMethod = clazz.getMethod("exit", Context.class);
            // The call is static, the same as init. If the class is absent, exit is silently
            // skipped.
            exitMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initVivo(Context context, String appKey, boolean isLogOpen) {
        AdConfig.vadAppId = appKey;
        try {
            Class clazz = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
            Method initMethod = clazz.getMethod("init", Context.class, String.class, boolean.class);
            initMethod.invoke(null, context, appKey, isLogOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other channels, this class comes from the class loader of the RePlugin plugin
     * "TadPlugin", not from the app's own class loader. AdConfig keeps appKey as the TouTiao app id, while
     * appId is only passed on.
     */
    public static void initTouTiao(Context context, String appId, String appKey, boolean isLogOpen) {
        AdConfig.tadAppId = appKey;
        try {
            Class clazz = RePlugin.fetchClassLoader("TadPlugin").loadClass("com.gartevan.tplugin.managers.LoadManager");
            Method initMethod = clazz.getMethod("init", Context.class, String.class, String.class, boolean.class);
            // The order of the arguments must match the looked-up signature exactly, with appId
            // before appKey.
            initMethod.invoke(null, context, appId, appKey, isLogOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initMeizu(Context context, String appId, boolean isLogOpen, InitListener listener) {
        AdConfig.madAppId = appId;
        try {
            Class clazz = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
            // The method is looked up with InitListener in its signature. A library whose init
            // lacks that parameter raises NoSuchMethodException, which is caught, and the listener
            // is then never called from here.
            Method initMethod = clazz.getMethod("init", Context.class, String.class, boolean.class, InitListener.class);
            initMethod.invoke(null, context, appId, isLogOpen, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init4399(Context context, String appId, boolean isLogOpen, InitListener listener) {
        AdConfig.fadAppId = appId;
        try {
            // This follows the same lookup as initMeizu, with its own class name.
            // AdConfig.fadAppId is set even when the lookup fails.
            Class clazz = Class.forName("com.gartevan.f4399library.managers.LoadManager");
            Method initMethod = clazz.getMethod("init", Context.class, String.class, boolean.class, InitListener.class);
            initMethod.invoke(null, context, appId, isLogOpen, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initUc(Context context, String appId, boolean isLogOpen, InitListener listener) {
        AdConfig.ucAppId = appId;
        try {
            // This follows the same lookup and failure handling as the other listener-based inits.
            // AdConfig.ucAppId is set before the lookup is attempted.
            Class clazz = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
            Method initMethod = clazz.getMethod("init", Context.class, String.class, boolean.class, InitListener.class);
            initMethod.invoke(null, context, appId, isLogOpen, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
