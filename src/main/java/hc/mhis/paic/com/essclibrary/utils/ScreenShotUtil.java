/*
 * Turns FLAG_SECURE on or off for the activity window; while it is set, screenshots and screen
 * recording are blocked. Action "1" sets it, and any other value, null included, clears it.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenShotUtil {
    /** action "1" 禁止截屏，其他允许 */
    public static void NotorAllowSceenShot(Activity activity, String action) {
        if ("1".equals(action)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
