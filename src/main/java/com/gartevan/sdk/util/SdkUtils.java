/*
 * Static helpers that turn loosely typed values into numbers, booleans and strings with fallback
 * defaults. They also build file paths on external storage, split and join comma-separated text,
 * read the app's label and roll a percentage chance. The methods hold no fields and do not call
 * one another, so each can be used on its own.
 */
package com.gartevan.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SdkUtils {

    /**
     * Null, or text that Integer.valueOf cannot parse after trimming, gives 0, so a failure looks
     * the same as a parsed "0". For example, " 42 " gives 42, while "4.2" and "3000000000" both
     * give 0.
     */
    public static int toInt(Object strNum) {
        if (strNum == null) {
            return 0;
        }
        try {
            return Integer.valueOf(strNum.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the same fallback to 0 as toInt, but Double.valueOf also accepts forms such as "1e3",
     * which gives 1000.0.
     */
    public static double toDouble(Object strNum) {
        if (strNum == null) {
            return 0;
        }
        try {
            return Double.valueOf(strNum.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Values beyond int range, such as "3000000000", parse here, whereas toInt returns 0 for them.
     */
    public static long toLong(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Long.valueOf(obj.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so " TRUE " gives true and
     * "1" or "yes" give false.
     */
    public static boolean toBoolean(Object data) {
        if (data == null) {
            return false;
        }
        try {
            return Boolean.valueOf(data.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null and empty text both map to "", so callers never receive null.
     */
    public static String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty(obj.toString())) {
            return "";
        }
        return obj.toString();
    }


    /**
     * 获取存储器的路径
     */
    public static String getStoragePath(String name) {
        // Returns null when external storage is not mounted, so callers must handle null.
        // Otherwise, the name "a.apk" gives ".../ghtc_sdk/plugin/a.apk" under the public storage
        // root.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStoragePublicDirectory("ghtc_sdk" + File.separator + "plugin");
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            return dir.getPath() + File.separator + name;
        }
        return null;
    }


    /**
     * 下载路径
     */
    public static String getDownloadPath(String name, Context mContext) {
        // Unlike getStoragePath, this uses the app's own external files area with a "jh_download"
        // subfolder, and it also returns null when storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = mContext.getExternalFilesDir(File.separator + "jh_download");
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            return dir.getPath() + File.separator + name;
        }
        return null;
    }

    /**
     * 字符串分割成数组
     */
    public static String[] splitCsv(String args) {
        // Null or empty input gives null, not an empty array. String.split drops trailing empty
        // parts, so "a,b," gives ["a","b"], while ",a" gives ["","a"].
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        String array[];
        if (args.contains(",")) {
            array = args.split(",");
        } else {
            array = new String[]{args};
        }
        return array;
    }

    /**
     * 数组转化称字符串
     */
    public static String joinArray(String[] arr) {
        // Null or empty input gives "", and ["a","b"] gives "a,b".
        if (arr == null || arr.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(arr[i]);
        }
        return sb.toString();
    }

    /**
     * 集合转化成字符串
     */
    public static String joinList(List<String> list) {
        // Unlike joinArray, an empty or null list gives null rather than "".
        if (list == null || list.size() < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 分割字符串，获得List集合
     */
    public static List<String> splitToList(String args) {
        // With a comma, Arrays.asList returns a fixed-size list, so calling add or remove on it
        // throws UnsupportedOperationException. Input without a comma yields a growable ArrayList
        // instead.
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        if (args.contains(",")) {
            list = Arrays.asList(args.split(","));
        } else {
            list.add(args);
        }
        return list;
    }

    /**
     * 获取app名称
     */
    public static String getAppName(Context mContext) {
        // Resolves the label resource id from the package info. Any exception, such as a label
        // that cannot be resolved as a resource, is logged and null is returned.
        String res = null;
        try {
            int labelRes = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).applicationInfo.labelRes;
            return mContext.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 根据输入的参数值，判断是否成功
     * probability>=100，返回真
     * probability<=0,返回false
     *
     * @param probability 概率数（1-100）
     */
    public static boolean checkProbability(int probability) {
        LogUtil.i("checkProbability=" + probability);
        if (probability >= 100) {
            return true;
        } else if (probability <= 0) {
            return false;
        }
        // nextInt(100) + 1 yields 1 to 100, and the check passes when that value is at most
        // probability. With 30, values 1 to 30 succeed, so the chance is 30 in 100.
        Random random = new Random();
        int result = random.nextInt(100) + 1;
        if (result <= probability) {
            return true;
        }

        return false;
    }


    /**
     * 转数字，失败时返回5
     */
    public static int parseIntOrDefault(String val) {
        // Null, empty or unparsable text gives 5, so " 7 " gives 7 and "x" gives 5.
        if (TextUtils.isEmpty(val)) {
            return 5;
        }
        try {
            return Integer.valueOf(val.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 5;
        }
    }
}
