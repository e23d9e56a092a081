/*
 * Maps the active network to a small code so reports can carry the connection kind as an int.
 */
package com.gartevan.sdk.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetworkType {

    /**
     * 0 无网络, 1 WIFI, 2 移动网络
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is handled like having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi is reported as 2, for example Ethernet.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
