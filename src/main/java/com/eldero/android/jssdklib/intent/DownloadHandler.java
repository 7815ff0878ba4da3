/*
 * Handles a download from a web page by handing its URL to whichever app answers ACTION_VIEW for
 * it; user agent, disposition, MIME type and length are ignored. If no app answers, a short toast
 * is shown instead.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.eldero.android.complat.utils.ToastUtils;

/**
 * 网页中的下载交给系统（浏览器/下载器）处理
 */
public class DownloadHandler implements DownloadListener {
    private final Activity activity;

    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未找到可以下载的应用");
        }
    }
}
