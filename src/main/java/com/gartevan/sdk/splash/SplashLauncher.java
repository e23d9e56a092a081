/*
 * Starts a splash-screen activity for one ad channel and hands that channel a SplashAdListener.
 * Launch methods build an explicit Intent that carries EXTRA_POI plus extras specific to the
 * channel. TadPlugin and GadPlugin targets are started through RePlugin.startActivity, while the
 * others are activities in the host package started with FLAG_ACTIVITY_NEW_TASK. Register methods
 * use reflection to call a static setSplashAdlistener on each channel's LoadManager. They wrap the
 * listener in a dynamic proxy when the channel declares its own listener interface, and pass it
 * directly otherwise. Every method catches any Throwable and only prints it, so a missing channel
 * never crashes and the caller learns nothing of the failure.
 */
package com.gartevan.sdk.splash;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gartevan.sdk.common.AdConfig;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;

/**
 * 启动各渠道的开屏SplashActivity，并为其注册开屏监听
 */
class SplashLauncher {

	/**
	 * The package part of the component is the RePlugin plugin name, not an Android package. The
	 * app id is read from the shared AdConfig.tadAppId at call time, so it must be set before this
	 * runs.
	 */
	public static void launchTadSplash(Context context,String poi,int res){
		try {
			Intent it = new Intent();
			it.setComponent(new ComponentName("TadPlugin", "com.gartevan.tplugin.activity.SplashActivity"));
			it.putExtra("EXTRA_APPID", AdConfig.tadAppId);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_RES", res);
			RePlugin.startActivity(context, it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike launchOppoSplash, which picks between two activity classes, this passes isLand as an
	 * extra to a single plugin activity.
	 */
	public static void launchGadSplash(Context context,String poi,int res,boolean isLand){
		try {
			Intent it = new Intent();
			it.setComponent(new ComponentName("GadPlugin", "com.gartevan.sdkplugin.activity.SplashActivity"));//会自动被转换为插件内target sdkplugin activity
			it.putExtra("EXTRA_APPID", AdConfig.gadAppId);
			it.putExtra("EXTRA_IS_LAND", isLand);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_RES", res);
			RePlugin.startActivity(context, it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * isLand chooses which of two host activity classes is started. title and content are passed
	 * through as given, null included.
	 */
	public static void launchOppoSplash(Context context,String poi,int res,boolean isLand,String title,String content){
		try{
			Intent it = new Intent();
            if (isLand) {
                it.setComponent(new ComponentName(context.getPackageName(), "com.gartevan.oppolibrary.activity.LandSplashActivity"));
            } else {
                it.setComponent(new ComponentName(context.getPackageName(), "com.gartevan.oppolibrary.activity.SplashActivity"));
            }
            // A context that is not an Activity cannot start an activity without NEW_TASK. Any
            // exception raised for that reason would only be printed by the catch below.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_TITLE", title);
			it.putExtra("EXTRA_CONTENT", content);
			it.putExtra("EXTRA_RES", res);
			context.startActivity(it);
		} catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends no EXTRA_RES, unlike launchOppoSplash, so the target activity receives only the
	 * position and the two strings.
	 */
	public static void launchVivoSplash(Context context,String poi,String title,String content){
		try {
			Intent it = new Intent();
            it.setComponent(new ComponentName(context.getPackageName(), "com.gartevan.vivolibrary.activity.SplashActivity"));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_TITLE", title);
			it.putExtra("EXTRA_CONTENT", content);
			context.startActivity(it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void launchF4399Splash(Context context,String poi,String title,String content){
		try {
			Intent it = new Intent();
            it.setComponent(new ComponentName(context.getPackageName(), "com.gartevan.f4399library.activity.SplashActivity"));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_TITLE", title);
			it.putExtra("EXTRA_CONTENT", content);
			context.startActivity(it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is the only launcher for a host-package activity that also sends an app id, read from
	 * AdConfig.ucAppId.
	 */
	public static void launchUcSplash(Context context,String poi,String title,String content){
		try {
			Intent it = new Intent();
            it.setComponent(new ComponentName(context.getPackageName(), "com.gartevan.uclibrary.activity.SplashActivity"));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_APPID", AdConfig.ucAppId);
			it.putExtra("EXTRA_TITLE", title);
			it.putExtra("EXTRA_CONTENT", content);
			context.startActivity(it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void launchMeizuSplash(Context context,String poi,String title,String content){
		try {
			Intent it = new Intent();
            it.setComponent(new ComponentName(context.getPackageName(), "com.gartevan.meizulibrary.activity.SplashActivity"));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("EXTRA_POI", poi);
			it.putExtra("EXTRA_TITLE", title);
			it.putExtra("EXTRA_CONTENT", content);
			context.startActivity(it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * LoadManager and the listener interface are found with Class.forName, so both must be built
	 * into the host. The proxy is created in LoadManager's own class loader so that its interface
	 * type is the one setSplashAdlistener expects.
	 */
	public static void registerOppoListener(SplashAdListener listener){
		try {
			Class<?> cl = Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
			Class splashCl = Class.forName("com.gartevan.oppolibrary.listeners.ISplashAdListener");
			Object proxy = SplashAdAltProxyHandler.createProxy(cl.getClassLoader(), splashCl, listener);
			// getMethod must be given the exact parameter type. invoke works with a null receiver
			// only because setSplashAdlistener is static.
			Method method = cl.getMethod("setSplashAdlistener",splashCl);
			method.invoke(null,proxy);
		} catch (Throwable e){
			e.printStackTrace();
		}
	}
	/**
	 * Classes are loaded through the class loader that RePlugin.fetchClassLoader returns for
	 * GadPlugin. Any failure to obtain or use that loader ends in the catch, and nothing is
	 * registered.
	 */
	public static void registerGadListener(SplashAdListener listener){
		try {
			ClassLoader loader = RePlugin.fetchClassLoader("GadPlugin");
			Class<?> cl = loader.loadClass("com.gartevan.sdkplugin.managers.LoadManager");
			Class splashCl = loader.loadClass("com.gartevan.sdkplugin.listeners.ISplashLoadListener");
			Object proxy = SplashAdProxyHandler.createProxy(loader,splashCl,listener);
			Method method = cl.getMethod("setSplashAdlistener",splashCl);
			method.invoke(null,proxy);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void registerVivoListener(SplashAdListener listener){
		try {
			Class<?> cl = Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
			Class splashCl = Class.forName("com.gartevan.vivolibrary.listeners.ISplashADListener");
			Object proxy = VivoSplashProxyHandler.createProxy(cl.getClassLoader(), splashCl, listener);
			Method method = cl.getMethod("setSplashAdlistener",splashCl);
			method.invoke(null,proxy);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * TadPlugin declares its listener interface in its activity package, and TadSplashProxyHandler
	 * maps that interface's callbacks onto SplashAdListener.
	 */
	public static void registerTadListener(SplashAdListener listener){
		try {
			ClassLoader loader = RePlugin.fetchClassLoader("TadPlugin");
			Class<?> cl = loader.loadClass("com.gartevan.tplugin.managers.LoadManager");
			Class splashCl = loader.loadClass("com.gartevan.tplugin.activity.SplashAdListener");
			Object proxy = TadSplashProxyHandler.createProxy(loader,splashCl,listener);
			Method method = cl.getMethod("setSplashAdlistener",splashCl);
			method.invoke(null,proxy);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * No proxy is built here: this channel's setSplashAdlistener takes this SDK's own
	 * SplashAdListener type, so the listener object is passed unchanged.
	 */
	public static void registerF4399Listener(SplashAdListener listener){
		try {
			Class<?> cl = Class.forName("com.gartevan.f4399library.managers.LoadManager");
			Method method = cl.getMethod("setSplashAdlistener",SplashAdListener.class);
			method.invoke(null,listener);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same direct registration as registerF4399Listener, against the LoadManager class of this
	 * channel.
	 */
	public static void registerUcListener(SplashAdListener listener){
		try {
			Class<?> cl = Class.forName("com.gartevan.uclibrary.managers.LoadManager");
			Method method = cl.getMethod("setSplashAdlistener",SplashAdListener.class);
			method.invoke(null,listener);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same direct registration as registerF4399Listener. A ClassNotFoundException here means the
	 * channel is not built into the app.
	 */
	public static void registerMeizuListener(SplashAdListener listener){
		try {
			Class<?> cl = Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
			Method method = cl.getMethod("setSplashAdlistener",SplashAdListener.class);
			method.invoke(null,listener);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
