/*
 * Writes to Android's log under one tag. debug prints only when SccaAuthConfig.IS_DEBUG is set,
 * while info and warn always print.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.util.Log;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * SDK日志，调试信息仅在 IS_DEBUG 时输出
 */
public class LogUtils {
    private static final String TAG = "SccaAuthSdk";

    public static void debug(String msg) {
        if (SccaAuthConfig.IS_DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }
}
