/*
 * Finds the Application by reflection on ActivityThread.currentApplication, so no setup call is
 * needed. A reflection failure becomes IllegalStateException; getContext returns that
 * Application's application context.
 */
package com.eldero.android.complat.utils;

import android.app.Application;
import android.content.Context;

/** The running Application, taken from the framework's current ActivityThread. */
public class AppContextUtils {
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static Context getContext() {
        return getApp().getApplicationContext();
    }
}
