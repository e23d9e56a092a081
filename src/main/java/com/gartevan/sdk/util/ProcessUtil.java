/*
 * Checks whether a package's manifest declares the activity com.qq.e.ads.ADActivity and whether
 * that class loads here as an Activity subclass. The answer is kept in two static flags, so the
 * PackageManager scan runs only on the first call.
 */
package com.gartevan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 检查清单中是否声明了广告Activity的工具类
 *
 */
public final class ProcessUtil {
    private static boolean checked;
    private static boolean foundAdActivity;

    /**
     * The result is computed once per process for the first name passed; later calls ignore
     * packageName.
     */
    public static boolean hasAdActivity(Context context, String packageName){
        if (checked) {
            return foundAdActivity;
        }
        try {
            // checked is set before the lookup. If the package is not found or nothing matches,
            // foundAdActivity stays false and later calls return false without scanning again.
            checked = true;
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            if (pkgInfo.activities != null) {
                LogUtil.d("Found " + pkgInfo.activities.length + " activity in the AndrodiManifest.xml");
                for (ActivityInfo actInfo : pkgInfo.activities) {
                    if ("com.qq.e.ads.ADActivity".equals(actInfo.name)) {
                        try {
                            // A manifest declaration alone is not enough: the class must also load
                            // through this class's loader and extend Activity.
                            if (Activity.class.isAssignableFrom(Class.forName(actInfo.name))) {
                                LogUtil.d(actInfo.name + "...OK");
                                foundAdActivity = true;
                                return true;
                            }
                        } catch (ClassNotFoundException e) {
                            LogUtil.d("Class Not Found:" + actInfo.name);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }



}
