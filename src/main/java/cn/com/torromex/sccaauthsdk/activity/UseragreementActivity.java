/*
 * Opens an agreement page in a WebView, with the title and address taken from intent extras.
 * Without a "title" extra the user agreement title is shown; without a "url" extra USER_AGREE_URL
 * is used.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * 协议页：url 为相对 BASE_URL 的路径或完整地址（onlyUrl=1 时原样打开），默认用户服务协议
 */
public class UseragreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_useragreement);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleText(R.string.user_agreement);
        } else {
            titleText.setText(title);
        }
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = SccaAuthConfig.USER_AGREE_URL;
        }
        // A value starting with "http" (which includes "https") is kept as it is; any other value
        // gets BASE_URL prepended unless onlyUrl is "1".
        if (!"1".equals(getIntent().getStringExtra("onlyUrl")) && !url.startsWith("http")) {
            url = SccaAuthConfig.BASE_URL + url;
        }
        WebView webView = findViewById(R.id.agreementWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
