/*
 * Wraps one named SharedPreferences file in private mode. Each call reopens the file through the
 * supplied Context instead of keeping a reference. InstanceCache holds one PreferenceStore per
 * name, so every caller that uses the same name gets the same wrapper.
 */
package com.gartevan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared preference wrapper
 */

public class PreferenceStore {
    /**
     * This file name is used when the constructor receives a null or empty name.
     */
    public String name = "common";

    public PreferenceStore(String name) {
        if (!StringUtil.isEmpty(name)) {
            this.name = name;
        }
    }

    /**
     * 写入键值对
     */
    public boolean putString(Context cxt, String key, String value) {
        SharedPreferences preferences = cxt.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded. The calling thread
        // waits until the write finishes.
        return editor.commit();
    }

    /**
     * 根据键值获取值
     */
    public String getString(Context cxt, String key) {
        return getStringWithDefault(cxt, key, null);
    }

    public String getStringWithDefault(Context cxt, String key, String defaultVal) {

        SharedPreferences preferences = cxt.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        // A missing key returns defaultVal either way, so it returns null when defaultVal is null.
        if (defaultVal != null) {
            return preferences.getString(key, defaultVal);
        } else {
            return preferences.getString(key, null);
        }

    }

    /**
     * 写入键值对
     */
    public boolean putInt(Context cxt, String key, int value) {

        SharedPreferences preferences = cxt.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();


    }

    /**
     * 根据键值获取值
     */
    public int getIntWithDefault(Context cxt, String key, int defaultVal) {

        SharedPreferences preferences = cxt.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value that is not an int.
        return preferences.getInt(key, defaultVal);

    }

    /**
     * A null name and an empty name are cached under different map keys, but both stores use the
     * default file "common".
     */
    public static class InstanceCache {
        static Map<String, PreferenceStore> instances = new HashMap<String, PreferenceStore>();

        public static synchronized PreferenceStore getInstance(String name) {
            if (instances == null) {
                instances = new HashMap<String, PreferenceStore>();
            }
            PreferenceStore ps = instances.get(name);
            if (ps == null) {
                synchronized (PreferenceStore.class) {
                    ps = instances.get(name);
                    if (ps == null) {
                        ps = new PreferenceStore(name);
                        instances.put(name, ps);
                    }

                }
            }
            return ps;
        }
    }
}
