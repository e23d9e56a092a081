/*
 * Loads the GadPlugin's LoadManager and listener interface through the RePlugin class loader,
 * wraps the SDK listener in a proxy that implements the plugin's interface, and calls the static
 * requestRewardVideoAD with the plugin's context. Any Throwable, including one from a null loader,
 * is printed and yields null, with no callback to the listener.
 */
package com.gartevan.sdk.reward;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

class GadPluginLoader {
    static Object requestRewardVideo(String appId, String posId, GadRewardListener listener) {
        Object result = null;
        try {
            final String PLUGIN_NAME = "GadPlugin";

            ClassLoader loader = RePlugin.fetchClassLoader(PLUGIN_NAME);

            Class cls = loader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");

            Class listenerCls = loader.loadClass("com.gartevan.sdkplugin.listeners.IRewardVideoListener");

            Object proxyInstance = RewardListenerProxy.createProxy(loader, listenerCls, listener);

            Method method = cls.getMethod("requestRewardVideoAD", Context.class, String.class,
                    String.class, listenerCls);

            result = method.invoke(null, RePlugin.fetchContext(PLUGIN_NAME), appId, posId, proxyInstance);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }
}
