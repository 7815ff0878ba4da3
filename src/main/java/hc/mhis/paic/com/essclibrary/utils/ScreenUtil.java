/*
 * Sets the activity window's brightness override: "1" forces full brightness, and any other value,
 * null included, returns to the system setting.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
    /** action "1" 调到最亮（如出示二维码），其他恢复系统亮度 */
    public static void setActivityBrightness(String action, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = "1".equals(action) ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        // The changed field takes effect only once the attributes are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
