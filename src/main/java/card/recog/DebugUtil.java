/*
 * Two debug output routes: log() writes to Android's debug log, and print() writes "tag: msg" to
 * standard output.
 */
package card.recog;

import android.util.Log;

public class DebugUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
