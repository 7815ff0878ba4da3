/*
 * Turns the result of the network identity check into a call on the caller's listener. A success
 * code reports true with the Result. Any other code reports false with the SDK's description. If
 * the auth app is missing and the caller asked for the guide, the install guide page opens first.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;
import cn.wh.auth.OnAuthResultListener;
import cn.wh.auth.bean.Result;

/**
 * 网络身份认证结果：成功码 C0000000；未安装认证 App（C0412002）且要求引导时打开安装引导页
 */
public class SdkAuthCallback implements OnAuthResultListener {
    private static final String SUCCESS = "C0000000";
    private static final String NOT_INSTALLED = "C0412002";
    private final boolean openInstallGuide;
    private final Activity activity;
    private final SccaAuthSdkUtils.OnResultListener<Result> listener;

    public SdkAuthCallback(boolean openInstallGuide, Activity activity, SccaAuthSdkUtils.OnResultListener<Result> listener) {
        this.openInstallGuide = openInstallGuide;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(Result result) {
        String code = result.getResultCode();
        LogUtils.debug("网络身份认证结果:" + code);
        if (SUCCESS.equals(code)) {
            listener.onResult(true, "认证成功", code, result);
            return;
        }
        // The guide needs both the not-installed code and openInstallGuide. Even when the page is
        // opened, the flow still reaches the failure report below, so the listener always hears of
        // the failure.
        if (NOT_INSTALLED.equals(code) && openInstallGuide) {
            Intent intent = new Intent(activity, H5WebView.class);
            // The page address is SccaAuthConfig.BASE_URL followed by the relative path held in
            // the enum's url field.
            intent.putExtra(H5WebView.URL, SccaAuthConfig.BASE_URL + RequestUrlConfig.H5_CYBERID_UNINSTALL_URL.url);
            activity.startActivity(intent);
        }
        listener.onResult(false, result.getResultDesc(), code, result);
    }
}
