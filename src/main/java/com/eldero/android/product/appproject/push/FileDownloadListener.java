/*
 * Download handling for pushed web pages, identical to DownloadHandler's; the constructor only
 * passes the activity up.
 */
package com.eldero.android.product.appproject.push;

import android.app.Activity;

import com.eldero.android.jssdklib.intent.DownloadHandler;

/**
 * 推送网页中的下载，与 WebviewActivity 的 DownloadHandler 相同
 */
public class FileDownloadListener extends DownloadHandler {

    public FileDownloadListener(Activity activity) {
        super(activity);
    }
}
