/*
 * Static helpers that turn loosely typed values into primitives or strings, returning a fallback
 * instead of throwing. Null or unparsable input gives 0, false or "". Path, app-name and
 * amount-string helpers follow the same no-throw style where the code catches errors.
 */
package com.gartevan.game.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

public class Utils {

    public static int getInt(String str) {
        // Null or empty input gives 0; the text is trimmed and read in base 10, so " 42 " gives 42
        // and "12a" gives 0.
        if (TextUtils.isEmpty(str)) return 0;
        try {
            return Integer.parseInt(str.trim(), 10);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    public static int checkInt(Object o) {
        if (o == null)
            return 0;
        try {
            // Values outside int range, such as "3000000000", throw NumberFormatException and
            // return 0, as does "1.5".
            return Integer.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static double checkDouble(Object o) {
        if (o == null)
            return 0d;
        try {
            // The trimmed text of any object is parsed, so "2.50" gives 2.5 and "abc" gives 0.
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long checkLong(Object o) {
        if (o == null)
            return 0;
        try {
            return Long.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean checkBoolean(Object o) {
        if (o == null)
            return false;
        try {
            // Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1" gives
            // false.
            return Boolean.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * toString() output is returned as is; null or empty text gives "".
     */
    public static String checkEmpty(Object object) {
        if (object == null)
            return "";
        if (TextUtils.isEmpty(object.toString()))
            return "";

        return object.toString();
    }
    /**
     * 获得指定type的路径；
     *
     * @param type             路径类型；即：Environment.DIRECTORY_PICTURES;
     * @param fileRelativePath 相对文件名；
     * @return 如果指定了相对路径、返回path; 如果未指定、返回null;
     */
    public static String buildFolder(final String type, String fileRelativePath) {
        if (fileRelativePath == null) {
            return null;
        }
        // The relative path is appended to the public directory for the given type, and getPath
        // returns it as a decoded filesystem path.
        return Uri.withAppendedPath(Uri.fromFile(Environment.getExternalStoragePublicDirectory(type)), fileRelativePath).getPath();
    }

    public static String getAppName(Context context){
        int stringId;
        String appName=null;
        try {
            // When the label is not a resource, labelRes is 0, getString throws, the catch logs it
            // and null is returned.
            stringId = context.getPackageManager().getPackageInfo(context.getPackageName(),0)
                    .applicationInfo.labelRes;
            appName = context.getResources().getString(stringId);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return appName;
    }

    public static String orderAmount(String amount) {
        if (TextUtils.isEmpty(amount)) return amount;
        if (!amount.contains(".")) return amount;
        // Cuts at the first dot without rounding, so "12.99" gives "12" and ".5" gives "".
        return amount.substring(0, amount.indexOf("."));

    }
}
