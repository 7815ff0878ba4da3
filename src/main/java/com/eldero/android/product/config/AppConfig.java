/*
 * Holds app-wide settings as public static fields with default values, plus a device identifier
 * read from the system. The fields are not final, so any code can change them at runtime and
 * readers get the current value. getUuid and getAndroidId return the same
 * Settings.Secure.ANDROID_ID value.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.eldero.android.complat.utils.AppContextUtils;

public class AppConfig {

    /**
     * Numeric defaults with no range checks here, so callers must cope with any value assigned at
     * runtime.
     */
    public static int defaultSpan = 8;
    public static int defaultRowCount = 1;
    public static int defaultColumnCount = 1;
    public static int requestCodeCamera = 2;
    public static int requestCodeAlbum = 3;
    /**
     * Full class name of the home activity, resolved inside this app's package by
     * onBackPressed of WrapFragmentActivity, ArticleActivity and PhotoBrowseActivity after a push
     * launch. It must follow the class if the class is renamed or moved.
     */
    public static String homeActivityClass = "com.eldero.android.product.appproject.MainActivity";
    public static int maxItemCount = 10;
    public static int minItemCount = 6;
    public static int gridSpanCount = 4;
    public static int bannerDelayMillis = 4000;
    public static boolean enableFlagK = true;
    public static boolean enableFlagL = true;
    public static boolean enableFlagM = true;
    public static boolean commentEnabled = true;
    public static boolean shareEnabled = true;
    /**
     * Colors are hex strings in #RRGGBB form and text sizes are strings with a px suffix, so they
     * must be parsed before use as colors or numbers.
     */
    public static String primaryColor = "#00558E";
    public static String accentColor = "#00558E";
    /**
     * Holds five tag colors, so any index into it must stay between 0 and 4.
     */
    public static String[] tagColors = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};
    public static String textSizeSmall = "16px";
    public static String textSizeMedium = "24px";
    public static String textSizeCaption = "12px";
    public static String textSizeBody = "14px";
    public static String textSizeSubtitle = "17px";
    public static String textSizeTitleSmall = "20px";
    public static String textSizeTitle = "22px";
    public static String textSizeHeading = "24px";
    public static String textSizeLarge = "26px";
    public static String textSizeXLarge = "27px";
    public static String textSizeHero = "24px";
    public static String textSizeDisplay = "32px";
    public static String textSizeHuge = "34px";
    public static String textSizeJumbo = "36px";
    public static String textSizeMax = "38px";
    public static String zeroDimension = "0";

    /**
     * 区分设备号
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Reads ANDROID_ID through the content resolver of the application object from
        // AppContextUtils, so no Activity is needed; the hardware-id lint warning is suppressed
        // for this method.
        return Settings.Secure.getString(AppContextUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUuid() {
        // Delegates, so both methods always return the same identifier.
        return getAndroidId();
    }
}
