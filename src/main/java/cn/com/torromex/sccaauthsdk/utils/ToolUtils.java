/*
 * Converts dp to pixels and rounds to the nearest whole pixel.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;

public class ToolUtils {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
