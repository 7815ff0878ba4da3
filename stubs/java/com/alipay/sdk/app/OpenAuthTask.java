// Stand-in for the Alipay SDK's OpenAuthTask (not served). There is no Alipay app here: the task answers
// NOT_INSTALLED (4001) unless the run supplies an authorization result through supplyAuthCode.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    public enum BizType { AccountAuth, Invoice, Deduct }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private static String suppliedAuthCode;
    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /** The auth code the next authorization hands back (as the Alipay app would after the user agrees). */
    public static void supplyAuthCode(String authCode) {
        suppliedAuthCode = authCode;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        String authCode = suppliedAuthCode;
        suppliedAuthCode = null;
        Bundle bundle = new Bundle();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (authCode == null) {
                callback.onResult(NOT_INSTALLED, "支付宝未安装", bundle);
                return;
            }
            bundle.putString("auth_code", authCode);
            bundle.putString("result_code", "SUCCESS");
            bundle.putString("scope", "auth_user");
            bundle.putString("state", "init");
            bundle.putString("app_id", android.net.Uri.parse(params.get("url")).getQueryParameter("app_id"));
            callback.onResult(OK, "授权成功", bundle);
        });
    }
}
