/*
 * Starts this subclass with the four page extras; it overrides nothing, so pages show just as they
 * do in WebviewActivity.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Context;
import android.content.Intent;

/**
 * 轻应用网页容器（与 WebviewActivity 相同的容器）
 */
public class WebviewCountActivity extends WebviewActivity {

    public static void intentActivity(Context mContext, String url, String title, String isgoback, String topType) {
        mContext.startActivity(new Intent(mContext, WebviewCountActivity.class).putExtra(URL, url).putExtra(TITLE, title)
                .putExtra(ISGOBACK, isgoback).putExtra(TOP_TYOE, topType));
    }
}
