// Stand-in for the RePlugin plugin host (not served by any registry): plugins "installed" here are
// the files install(path) recorded; their class loader and context are the app's own.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RePlugin {
    private static final Set<String> installed = new HashSet<>();
    private static Application host;

    /** Records the plugin file; the plugin name is the file name without its extension. */
    public static boolean install(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName();
        installed.add(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        return true;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return installed.contains(pluginName);
    }

    /**
     * Any installed plugin counts as running here; RePlugin reports running only once the plugin
     * has been loaded.
     */
    public static boolean isPluginRunning(String pluginName) {
        return isPluginInstalled(pluginName);
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return isPluginInstalled(pluginName) ? RePlugin.class.getClassLoader() : null;
    }

    public static Context fetchContext(String pluginName) {
        return isPluginInstalled(pluginName) ? host : null;
    }

    /** Starts the component inside the app when its class exists there, else returns false. */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }
        try {
            Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return false;
        }
        Intent it = new Intent(intent).setComponent(new ComponentName(context.getPackageName(), component.getClassName()));
        if (!(context instanceof android.app.Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
        return true;
    }

    public static class App {
        public static void attachBaseContext(Application app) {
            host = app;
        }

        public static void onCreate() {
        }
    }
}
