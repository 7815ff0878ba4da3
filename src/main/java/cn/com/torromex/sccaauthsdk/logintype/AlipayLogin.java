/*
 * Starts Alipay account authorisation through OpenAuthTask, passing the configured auth URL under
 * the "url" key. The result arrives in a lambda: an OK code hands the auth_code from the result
 * bundle to the callback, and any other code shows a toast with the returned memo.
 */
package cn.com.torromex.sccaauthsdk.logintype;

import android.app.Activity;
import android.os.Bundle;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.alipay.sdk.app.OpenAuthTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权，取得 auth_code
 */
public class AlipayLogin {

    public void startAplipayLogin(Activity activity, AlipayLoginCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("url", SccaAuthConfig.ALIPAY_AUTH_URL);
        // The scheme passed to OpenAuthTask is the host app's package name with ".alipay_login"
        // appended, so it differs for each host app.
        new OpenAuthTask(activity).execute(activity.getPackageName().concat(".alipay_login"), OpenAuthTask.BizType.AccountAuth, map,
                (int code, String memo, Bundle bundle) -> {
                    // Only code OK reaches callBack. Every other code ends with a toast, and the
                    // caller is never notified of the failure.
                    if (code == OpenAuthTask.OK) {
                        LogUtils.debug("支付宝授权成功");
                        callBack.success(bundle.getString("auth_code"));
                    } else {
                        SccaAuthSdkUtils.toast("支付宝登录异常:" + memo, activity);
                    }
                }, true);
    }
}
