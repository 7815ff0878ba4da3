/*
 * Starts a phone intent for a number. Type "1" calls directly, which needs the CALL_PHONE
 * permission; any other value opens the dialer with the number filled in.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TellPhoneUtil {
    /** type "1" 直接拨打，其他打开拨号盘 */
    public static void toTell(Activity activity, String phone, String type) {
        String action = "1".equals(type) ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        activity.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }
}
