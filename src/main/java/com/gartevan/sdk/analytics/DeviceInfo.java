/*
 * Reads device and network identifiers for analytics as static helpers that share no state except
 * one session ID, fixed when the class first loads. The Wi-Fi and telephony readers turn any
 * exception into an empty string. The Android ID, vendor and model readers return the platform
 * values directly.
 */
package com.gartevan.sdk.analytics;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {
    /* 本次启动的会话ID */
    private static final String SID = UUID.randomUUID().toString().replace("-", "");

    /**
     * Every call in this process returns the same value, because SID is generated only once,
     * during class initialisation.
     */
    public static String getSid() {
        return SID;
    }

    /**
     * 读取失败时返回空串
     */
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or connection info throws inside the try, so the caller gets
            // the empty string rather than an exception.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 没有权限或读取失败时返回空串
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing phone permission or a null TelephonyManager also ends in the catch and
            // yields the empty string.
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // No exception is caught here, unlike the Wi-Fi and telephony readers.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * WIFI 的 IPv4 地址, 读取失败时返回空串
     */
    public static String getIp(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            // The int holds the first octet in its lowest byte, so the bytes are read low to high:
            // 0x0101A8C0 gives 192.168.1.1.
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /* 每次广告请求的ID */
    public static String getRequestId() {
        // A new value on each call: the 36-character UUID with its four hyphens removed, leaving
        // 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
