/*
 * Persists the user id under the key "userid" in the "jhtc_statistics_tools" preferences through a
 * shared PrefStore. getUserId returns null before any id is stored.
 */
package com.gartevan.statictisc;

import android.content.Context;

public class UserIdStore {
    private static PrefStore store = PrefStore.Registry.getInstance("jhtc_statistics_tools");

    public static String getUserId(Context context){
        if(store != null){
            return store.get(context, "userid");
        }
        return null;
    }

    public static void setUserId(Context context,String userid){
        if(store != null){
            store.put(context,"userid",userid);
        }
    }
}
