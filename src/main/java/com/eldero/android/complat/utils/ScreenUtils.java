/*
 * Reads the current display width in pixels from the application's resources.
 */
package com.eldero.android.complat.utils;

public class ScreenUtils {
    public static int getScreenWidth() {
        return AppContextUtils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
