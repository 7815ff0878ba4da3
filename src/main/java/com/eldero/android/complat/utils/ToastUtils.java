/*
 * Shows short toasts from the application context and keeps at most one on screen. Before making a
 * new toast, each show cancels the previous one held in the static field. Every other public
 * method, apart from cancel, is an alias for show(String) or show(int).
 */
package com.eldero.android.complat.utils;

import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void show(String msg) {
        // Because the old toast is cancelled first, rapid calls replace the message instead of
        // queueing behind it.
        cancel();
        toast = Toast.makeText(AppContextUtils.getApp(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        // The resource is resolved to text here, so an unknown id throws before any toast is made.
        show(AppContextUtils.getApp().getString(resId));
    }

    public static void showRes(int resId) { show(resId); }

    public static void showShort(String msg) { show(msg); }

    public static void showShort(int resId) { show(resId); }

    public static void showShortRes(int resId) { show(resId); }

    public static void showText(String msg) { show(msg); }

    public static void showTextRes(int resId) { show(resId); }

    public static void showToast(String msg) { show(msg); }

    public static void showToast(int resId) { show(resId); }

    public static void showToastRes(int resId) { show(resId); }

    public static void showMessage(int resId) { show(resId); }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // The field is cleared so that a second cancel does nothing.
            toast = null;
        }
    }
}
