/*
 * Checks the active default network from ConnectivityManager for connection and speed class. A
 * missing service or no active network reads as not connected and not fast.
 */
package com.quavito.onepurse.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and callers treat that as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 有已连接的网络
     */
    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 快速网络：WiFi、以太网，或 3G 及以上的移动网络；2G 和无网络为 false
     */
    public static boolean isFast(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type other than mobile, such as WiFi or Ethernet, counts as fast without
        // checking the subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            // Every subtype not listed above counts as fast, including unknown and newer ones.
            default:
                return true;
        }
    }
}
