/*
 * Adjusts an activity's status bar: its background colour, whether its icons are dark, and whether
 * the content lays out beneath it. The calls are layered: setTransparent calls setStatusBarColor,
 * and that ends with setLightStatusBar, so one call sets both colour and icon shade. The height
 * comes from the platform's own dimension resource.
 */
package com.eldero.android.complat.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /** light = dark icons on a light bar. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light-status-bar flag exists only from API 23, so on older versions the icon colour
        // is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only this one bit is toggled; every other system UI flag already set on the decor view
        // is kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * An alias: dark=true sets the light-bar flag, which means dark icons.
     */
    public static void setDarkMode(Activity activity, boolean dark) { setLightStatusBar(activity, dark); }

    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar background is turned on; without these two
        // steps setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setLightStatusBar(activity, lightBar);
    }

    public static void setColor(Activity activity, int color, boolean lightBar) { setStatusBarColor(activity, color, lightBar); }

    /** Lays the content under a transparent status bar. */
    public static void setTransparent(Activity activity, boolean lightBar) {
        View decor = activity.getWindow().getDecorView();
        // These layout flags let the content extend under the bar, and the next line then makes
        // the bar transparent.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT, lightBar);
    }

    public static int getStatusBarHeight() {
        android.content.res.Resources res = AppContextUtils.getApp().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform does not define the dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
