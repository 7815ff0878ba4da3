// Stand-in for the closed CyberID (network identity, cn.wh.auth) SDK. The CyberID app is not installed here:
// getAuthResult answers C0412002 (app not installed) unless the run supplies a result through supplyResult.
package cn.wh.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

public class WAuthService {
    private static Result supplied;
    private final WParams params;

    public WAuthService(Activity activity, WParams params) {
        this.params = params;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** The result the next authentication hands back (as the CyberID app would). */
    public static void supplyResult(Result result) {
        supplied = result;
    }

    public void getAuthResult(OnAuthResultListener listener) {
        Result result = supplied != null ? supplied : new Result("C0412002", "未安装网络身份认证App", null);
        supplied = null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
    }
}
