/*
 * Static probes of the runtime environment: connection type, an su binary in common system
 * folders, a JVM proxy setting, and whether a named hooking framework class can be loaded.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;

/**
 * 支付环境检测：网络、root、WiFi 代理、Xposed
 */
public class PayEnvironmentCheckUtil {
    /** -1 无网络，1 WiFi，0 移动网络等其他 */
    public static int getNetWorkState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, gives -1, so a WiFi link that is still
        // connecting also counts as -1.
        if (info == null || !info.isConnected()) return -1;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static boolean isAppRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            // Returns true at the first of the five directories that holds a file named su.
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    public static boolean isWifiProxy(Context context) {
        // Only the http.proxyHost system property is read; the context is not used.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean isXposedExists() {
        try {
            // Loading succeeds only if the class is visible to this process's class loader.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
