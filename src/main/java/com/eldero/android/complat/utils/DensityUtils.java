/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 28.
 */
package com.eldero.android.complat.utils;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * AppContextUtils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
