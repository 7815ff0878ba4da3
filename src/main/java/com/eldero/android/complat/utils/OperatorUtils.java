/*
 * Turns the SIM's operator code (MCC plus MNC) into a display name. Known codes of three carrier
 * groups map to fixed Chinese names, and any other code falls back to the name the SIM reports.
 */
package com.eldero.android.complat.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class OperatorUtils {
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) AppContextUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // With no service or no SIM code, the result is an empty string rather than null.
        if (op == null || op.isEmpty()) return "";
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "中国移动";
            case "46001": case "46006": case "46009":
                return "中国联通";
            case "46003": case "46005": case "46011":
                return "中国电信";
            default:
                // tm is known to be non-null here, because a null tm leaves op null and the method
                // has already returned.
                return tm.getSimOperatorName();
        }
    }
}
