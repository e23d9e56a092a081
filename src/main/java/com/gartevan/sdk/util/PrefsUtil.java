/*
 * Reads and writes a few app-wide values in the "jhtc_tools" preference file: a delay time, a
 * priority string, a splash priority string, a user id, and strings under any key. Every accessor
 * checks prefs for null first. Reads then return 0 or null, and writes do nothing.
 */
package com.gartevan.sdk.util;

import android.content.Context;

public class PrefsUtil {

	private static final String KEY_DELAY_TIME = "delayTime";
	private static final String KEY_PRIORITY = "priority";//层级优先级
	private static final String KEY_PRIORITY_SPLASH = "splash_priority";//开屏优先级
	private static final String KEY_USER_ID = "userid";//用户ID


	/**
	 * Set once in the static initializer from InstanceCache, so all calls share one store.
	 */
	private static PreferenceStore prefs;

	static {
		prefs = PreferenceStore.InstanceCache.getInstance("jhtc_tools");
	}

	public static int getDelayTime(Context cxt) {
		if (prefs != null) {
			// A missing key reads as 0, the same value returned when prefs is null, so absence
			// cannot be told apart from a stored 0.
			return prefs.getIntWithDefault(cxt, KEY_DELAY_TIME, 0);
		}
		return 0;
	}

	public static void setDelayTime(Context cxt, int delayTime) {
		if (prefs != null) {
			prefs.putInt(cxt, KEY_DELAY_TIME, delayTime);
		}
	}

	public static String getPriority(Context cxt){
		if (prefs != null){
			return prefs.getString(cxt, KEY_PRIORITY);
		}else {
			return null;
		}
	}

	public static void setPriority(Context cxt, String priority){
		if (prefs != null){
			prefs.putString(cxt, KEY_PRIORITY, priority);
		}
	}

	public static String getSplashPriority(Context cxt)
	{
		if (prefs != null){
			return prefs.getString(cxt, KEY_PRIORITY_SPLASH);
		}else {
			return null;
		}
	}

	public static void setSplashPriority(Context cxt, String priority)
	{
		if (prefs != null){
			prefs.putString(cxt, KEY_PRIORITY_SPLASH, priority);
		}
	}
	/**
	 * 获取用户标识
	 */
	public static String getUserId(Context cxt) {
		if (prefs != null) {
			return prefs.getString(cxt, KEY_USER_ID);
		}else {
			return null;
		}
	}
	/***
	 * 保存用户标识
	 *
	 */
	public static void setUserId(Context cxt, String userId) {
		if (prefs != null) {
			prefs.putString(cxt, KEY_USER_ID, userId);
		}
	}

	/**
	 * Generic access uses the same file as the named keys. Calling getStringPref with "delayTime",
	 * which holds an int, makes SharedPreferences throw ClassCastException.
	 */
	public static String getStringPref(Context cxt, String key){
		if (prefs != null) {
			return prefs.getString(cxt, key);
		}else {
			return null;
		}
	}

	public static void putStringPref(Context cxt, String key, String pref ){
		if (prefs != null) {
			prefs.putString(cxt, key, pref);
		}
	}

}
