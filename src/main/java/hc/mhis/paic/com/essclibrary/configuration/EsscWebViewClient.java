/*
 * Decides for each navigation whether the WebView loads the URL itself or passes it to the system.
 */
package hc.mhis.paic.com.essclibrary.configuration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

/**
 * http(s) 页面在容器内打开，其他协议（tel:、地图、支付等）交给系统
 */
public class EsscWebViewClient extends WebViewClient {
    private final Activity activity;
    private final ESSCCallBack callBack;

    public EsscWebViewClient(Activity activity, ESSCCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http and https links in place.
        if (url.startsWith("http://") || url.startsWith("https://")) return false;
        try {
            // Other schemes open through ACTION_VIEW. If no app handles them, the exception is
            // printed and the navigation is still consumed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
