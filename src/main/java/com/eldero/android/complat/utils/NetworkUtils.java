/*
 * Gives two device facts: an identifier for the device and a coarse label for the active
 * connection. Both methods read system services through AppContextUtils.getApp(), so the
 * application context must be available before either is called.
 */
package com.eldero.android.complat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {
    /** The ANDROID_ID; with fallback, the installation UUID when there is none. */
    public static String getDeviceId(boolean fallback) {
        String id = Settings.Secure.getString(AppContextUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null id is replaced by the UUID only when fallback is true. Otherwise it is
        // returned as it is, which may be null.
        return TextUtils.isEmpty(id) && fallback ? DeviceUtils.getUUID() : id;
    }

    /** "none", "wifi", "2g", "3g", "4g", "5g" or "mobile". */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContextUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing, info stays null and the next line returns "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as "none".
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Any connected type that is neither wifi nor mobile, such as ethernet, is also labelled
        // "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "mobile";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Every subtype not listed above, including unknown ones, is reported as "3g".
            default:
                return "3g";
        }
    }
}
