// Stand-in for the logger of Ping An's closed ESSC SDK.
package essclib.pingan.ai.request.biap.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "essc";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
