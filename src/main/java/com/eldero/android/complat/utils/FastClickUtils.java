package com.eldero.android.complat.utils;

import android.os.SystemClock;

/** Tells a repeated click within an interval from the last accepted one. */
public class FastClickUtils {
    private static long lastClick;
    private static long lastDouble;

    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < intervalMs;
        if (!fast) lastClick = now;
        return fast;
    }

    public static boolean isFastClick() { return isFastClick(500); }

    public static boolean isFastDoubleClick() { return isFastClick(); }

    /** True when this press follows the previous one within the interval (press back twice to exit). */
    public static synchronized boolean isDoubleClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean twice = lastDouble != 0 && now - lastDouble < intervalMs;
        lastDouble = twice ? 0 : now;
        return twice;
    }
}
