/*
 * Routes init, exit, pay and checkPay to whichever platform implementation class can be loaded by
 * its fixed name. getUnionType probes the OPPO path, then the VIVO path, and caches the winner in
 * unionType. Each public method maps that type to a class path, and a real* helper looks up a
 * public static method by name and parameter types and invokes it reflectively. Any failure in
 * lookup or invocation is printed and swallowed, so callers learn only whether an implementation
 * was detected.
 */
package com.gartevan.union;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gartevan.union.listener.ExitCallback;
import com.gartevan.union.listener.PayCallback;

import java.lang.reflect.Method;

public class UnionManager {
    public static final int UNION_TYPE_OPPO = 1;
    public static final int UNION_TYPE_VIVO = 2;

    /**
     * -1 means undetected, so detection reruns on every call until a class loads. Being public, it
     * can be preset to 1 or 2 to skip probing; any other value except -1 makes init do nothing and
     * the other methods return false.
     */
    public static int unionType = -1;
    /**
     * Names of the static methods looked up on the implementation class; each must exist there
     * with the exact parameter types used in the matching real* helper.
     */
    public static final String INIT = "init";
    public static final String EXIT = "exit";
    public static final String PAY = "pay";
    public static final String CHECK_PAY = "checkPay";

    public static final String OPPO_MANAGER_PATH = "com.gartevan.union.oppo.UnionManager";
    public static final String VIVO_MANAGER_PATH = "com.gartevan.union.vivo.UnionManager";

    /**
     * Does nothing when no implementation is detected, and reports no outcome either way.
     */
    public static void init(Context context, String appName, boolean isLandscape) {
        if (getUnionType() == UNION_TYPE_OPPO) {
            Log.i("TEST", "UNION_TYPE_OPPO");
            realInit(context, appName, isLandscape, OPPO_MANAGER_PATH);
        } else if (getUnionType() == UNION_TYPE_VIVO) {
            Log.i("TEST", "UNION_TYPE_VIVO");
            realInit(context, appName, isLandscape, VIVO_MANAGER_PATH);
        }
    }

    /**
     * Returns true once an implementation is detected, even if the reflective call then fails,
     * because realExit swallows errors.
     */
    public static boolean exit(Activity context, ExitCallback exitCallback) {
        if (getUnionType() == UNION_TYPE_OPPO) {
            realExit(context, exitCallback, OPPO_MANAGER_PATH);
            return true;
        } else if (getUnionType() == UNION_TYPE_VIVO) {
            realExit(context, exitCallback, VIVO_MANAGER_PATH);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only when no implementation class exists, like exit.
     */
    public static boolean pay(Activity context, String amount, PayCallback payCallback) {
        if (getUnionType() == UNION_TYPE_OPPO) {
            realPay(context, amount, payCallback, OPPO_MANAGER_PATH);
            return true;
        } else if (getUnionType() == UNION_TYPE_VIVO) {
            realPay(context, amount, payCallback, VIVO_MANAGER_PATH);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same dispatch as pay, calling the implementation's checkPay(Activity, PayCallback).
     */
    public static boolean checkPay(Activity context, PayCallback payCallback) {
        if (getUnionType() == UNION_TYPE_OPPO) {
            realCheckPay(context, payCallback, OPPO_MANAGER_PATH);
            return true;
        } else if (getUnionType() == UNION_TYPE_VIVO) {
            realCheckPay(context, payCallback, VIVO_MANAGER_PATH);
            return true;
        } else {
            return false;
        }
    }

    private static void realInit(Context context, String appName, boolean isLandscape, String path) {
        Class<?> cla;

        try {
            cla = Class.forName(path);

            // getMethod finds only public methods; the null receiver below works only for a static
            // method, and isLandscape is boxed to match boolean.class.
            Method mid = cla.getMethod(INIT, Context.class, String.class, boolean.class);
            mid.invoke(null, context, appName, isLandscape);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void realExit(Activity context, ExitCallback exitCallback, String path) {
        Class<?> cla;

        try {
            cla = Class.forName(path);

            Method mid = cla.getMethod(EXIT, Activity.class, ExitCallback.class);
            mid.invoke(null, context, exitCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void realPay(Activity context, String amount, PayCallback payCallback, String path) {
        Class<?> cla;

        try {
            cla = Class.forName(path);

            Method mid = cla.getMethod(PAY, Activity.class, String.class, PayCallback.class);
            mid.invoke(null, context, amount, payCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void realCheckPay(Activity context, PayCallback payCallback, String path) {
        Class<?> cla;

        try {
            cla = Class.forName(path);

            Method mid = cla.getMethod(CHECK_PAY, Activity.class, PayCallback.class);
            mid.invoke(null, context, payCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static int getUnionType() {
        // Returns a cached or preset value without probing again.
        if (unionType != -1) return unionType;
        Class<?> cla;

        try {
            cla = Class.forName(OPPO_MANAGER_PATH);
            if (null != cla) {
                unionType = UNION_TYPE_OPPO;
                Log.i("TEST", "UNION1");
            }
            // Returns as soon as the OPPO class loads, so OPPO wins when both classes are present.
            return unionType;
        } catch (ClassNotFoundException cne) {
            cne.printStackTrace();
        }

        // Only reached when the OPPO implementation is absent
        try {
            cla = Class.forName(VIVO_MANAGER_PATH);
            if (null != cla) {
                unionType = UNION_TYPE_VIVO;
                Log.i("TEST", "UNION2");
            }

        } catch (ClassNotFoundException cne) {
            cne.printStackTrace();
        }

        // Still -1 if neither class could be loaded.
        return unionType;
    }

}
