/*
 * Requests a reward video from a plugin class loaded by name, and bridges the plugin's listener
 * interface to a RewardVideoCallback through a dynamic proxy.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 激励视频加载器
 */
class RewardVideoLoader {

   /**
    * 返回请求到的广告对象,失败时返回{@code null}
    */
   public static Object requestRewardVideo(Activity activity, String posId, RewardVideoCallback callback) {
      try {

         Class<?> adClz = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
         Class<?> adListenerClz = Class.forName("com.gartevan.vivolibrary.listeners.IRewardVideoListener");

         // The proxy is defined in the plugin class's loader, so its interface type matches the
         // parameter type that requestRewardVideoAD expects.
         Object adListener = RewardVideoProxyHandler.createProxy(adClz.getClassLoader(), adListenerClz, callback);
         Method mtd = adClz.getMethod("requestRewardVideoAD", Context.class, String.class, adListenerClz);
         // The method is static, so the receiver is null; any Throwable, including a missing
         // plugin class, makes this return null.
         return mtd.invoke(null, activity, posId, adListener);
      } catch (Throwable e) {
         e.printStackTrace();
         return null;
      }
   }
}
