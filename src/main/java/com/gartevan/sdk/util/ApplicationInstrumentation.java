/*
 * Wraps the app's original Instrumentation so that every Activity start first passes through
 * execStartActivity here. Starts aimed at two ad-library activity classes are moved to the same
 * class inside GadPlugin or TadPlugin and launched with RePlugin instead. All other starts are
 * forwarded to the wrapped instance through reflection. If the reflective lookup fails,
 * HookHelper.releaseContext runs, HookHelper.notSupport is set and a RuntimeException is thrown.
 */
package com.gartevan.sdk.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 替换Instrumentation，完成对Activity跳转的Hook，监听到有ADActivity、TTLandingPageActivity的启动时，通过RePlugin启动到对应插件内部的activity
 *
 */

public class ApplicationInstrumentation extends Instrumentation {

	private final static String TAG = "ApplicationInstrumentation";

	/**
	 * This is the Instrumentation being replaced, and every start that is not intercepted is
	 * delegated to it.
	 */
	Instrumentation mBase;

	public ApplicationInstrumentation(Instrumentation base) {
		mBase = base;
	}

	@Override
	public ActivityResult execStartActivity(
			Context who, IBinder contextThread, IBinder token, Activity target,
				Intent intent, int requestCode, Bundle options) {
		//replace component from gdt plugin packagename to sdkplugin name
		LogUtil.i("xxxx: 执行了startActivity, 参数如下: who = [" + who + "], contextThread = [" + contextThread + "], token = [" + token + "], target = [" + target + "], intent = [" + intent.getComponent() + "], requestCode = [" + requestCode + "], options = [" + options + "]");
		if (intent != null){
			ComponentName cn = intent.getComponent();
			if (cn != null) {
				// Matching uses the exact class name. The plugin name replaces the package part of
				// the component, and the original component is never started.
				if (cn.getClassName().equals("com.qq.e.ads.ADActivity")) {
					LogUtil.i("xxxx: com.qq.e.ads.ADActivity");
					ComponentName newcn = new ComponentName("GadPlugin", "com.qq.e.ads.ADActivity");
					intent.setComponent(newcn);
					RePlugin.startActivity(who,intent);
					// Returning here without calling mBase means the wrapped Instrumentation never
					// sees this start.
					return null;
				} else if (cn.getClassName().equals("com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity")) {
					LogUtil.i("xxxx: com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity");
					ComponentName newcn = new ComponentName("TadPlugin", "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity");
					intent.setComponent(newcn);
					RePlugin.startActivity(who,intent);
					return null;
				}
			}
		}

		try {
			    // The method is looked up on Instrumentation itself. Invoking it on mBase still
			    // dispatches to mBase's own override, if it has one.
			    Method execStartActivity = Instrumentation.class.getDeclaredMethod(
					"execStartActivity",
					Context.class, IBinder.class, IBinder.class, Activity.class,
					Intent.class, int.class, Bundle.class);

			if (execStartActivity != null) {
				// setAccessible lets the reflective call go ahead whatever access the method has
				// in the running platform.
				execStartActivity.setAccessible(true);
				try {
					return (ActivityResult) execStartActivity.invoke(
							mBase, who, contextThread, token, target,
							intent, requestCode, options);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					// 原Instrumentation的启动失败(如找不到Activity)交还调用方
					if (e.getCause() instanceof RuntimeException) {
						// A RuntimeException raised by the delegated start, such as
						// ActivityNotFoundException, is rethrown unwrapped. Any other cause is
						// only printed, and null is returned.
						throw (RuntimeException) e.getCause();
					}
				}
				return null;
			}else{
				try {
					HookHelper.releaseContext();
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.i("xxxx: notSupport1");
				HookHelper.notSupport = true;
				return null;
			}
		} catch (NoSuchMethodException e) {
			// 反射调用失败，按不支持处理
		}
		// This point is reached only when getDeclaredMethod throws NoSuchMethodException.
		try {
			HookHelper.releaseContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.i("xxxx: notSupport");
		HookHelper.notSupport = true;
		throw new RuntimeException("do not support!!! pls adapt it");
	}

}
