/*
 * Swaps Android's Instrumentation by reflection, once for the whole app through ActivityThread and
 * once for a single activity. Each swap wraps the current instance in ApplicationInstrumentation
 * and keeps the original so it can be put back. Both hooks return early while notSupport is set. A
 * failure in either hook sets notSupport and rethrows, so the caller still sees the exception and
 * no later hook is tried. Only one activity's original is remembered at a time.
 */
package com.gartevan.sdk.util;

import android.app.Activity;
import android.app.Instrumentation;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 挂载{@link ApplicationInstrumentation}：插件广告Activity的启动经由RePlugin转到插件内
 * <br/>attachContext/releaseContext 作用于应用(ActivityThread)，replaceInstrumentation/releaseInstrumentation 作用于单个Activity
 * <br/>无法挂载时置 notSupport，之后不再挂载，应用照常运行
 */
public class HookHelper {

    public static boolean notSupport = false;

    /**
     * Original ActivityThread instrumentation. It is non-null only between a successful
     * attachContext and releaseContext.
     */
    private static Instrumentation contextBase;
    private static Instrumentation activityBase;
    /**
     * Held weakly, so a finished activity can still be garbage-collected; releaseInstrumentation
     * treats a cleared reference as nothing to restore and only drops the state.
     */
    private static WeakReference<Activity> activityRef;

    public static void attachContext() throws Exception {
        if (notSupport) return;
        try {
            Object activityThread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field field = activityThread.getClass().getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation base = (Instrumentation) field.get(activityThread);
            // Already wrapped: returning here avoids wrapping a wrapper and leaves contextBase
            // untouched.
            if (base instanceof ApplicationInstrumentation) return;
            field.set(activityThread, new ApplicationInstrumentation(base));
            contextBase = base;
        } catch (Exception e) {
            notSupport = true;
            throw e;
        }
    }

    public static void releaseContext() throws Exception {
        if (contextBase == null) return;
        Object activityThread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        Field field = activityThread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        field.set(activityThread, contextBase);
        contextBase = null;
    }

    public static void replaceInstrumentation(Activity activity) throws Exception {
        if (notSupport || activity == null) return;
        try {
            Field field = Activity.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation base = (Instrumentation) field.get(activity);
            if (base instanceof ApplicationInstrumentation) return;
            // Restores the previously hooked activity first, so the single activityBase slot is
            // free to hold this activity's original.
            releaseInstrumentation();
            field.set(activity, new ApplicationInstrumentation(base));
            activityBase = base;
            activityRef = new WeakReference<>(activity);
        } catch (Exception e) {
            notSupport = true;
            throw e;
        }
    }

    public static void releaseInstrumentation() throws Exception {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && activityBase != null) {
            Field field = Activity.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(activity, activityBase);
        }
        activityBase = null;
        activityRef = null;
    }
}
