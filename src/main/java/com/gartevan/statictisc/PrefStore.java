/*
 * Named wrapper over private-mode SharedPreferences holding string values. Registry caches one
 * instance per name so callers share it. A null or empty name falls back to "common". Each get or
 * put reopens the preferences through the given context.
 */
package com.gartevan.statictisc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefStore {
    public String prefName = "common";

    public static class Registry{
        /**
         * A null name is a valid HashMap key, so getInstance(null) caches an instance separate
         * from getInstance("common") even though both use the "common" file.
         */
        static Map<String, PrefStore> instances = new HashMap<>();

        /**
         * The whole method already holds the Registry class lock, so the inner PrefStore.class
         * block adds a second lock around creation.
         */
        public static synchronized PrefStore getInstance(String name){
            if(instances == null){
                instances = new HashMap<>();
            }
            PrefStore foundStore = instances.get(name);
            if(foundStore == null){
                synchronized (PrefStore.class){
                    foundStore = instances.get(name);
                    if(foundStore == null){
                        foundStore = new PrefStore(name);
                        instances.put(name, foundStore);
                    }
                }
            }
            return foundStore;
        }
    }

    public PrefStore(String name){
        if(!StringUtil.isEmpty(name)){
            prefName = name;
        }
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String get(Context context, String key){
        return getWithDefault(context,key,null);
    }

    public boolean put(Context context, String key, String val){
        // commit writes synchronously and reports whether the write succeeded.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        return editor.commit();
    }

    public String getWithDefault(Context context, String key, String defVal){
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref.getString(key, defVal);
    }
}
