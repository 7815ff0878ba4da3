/*
 * Static pass-through that hands its five arguments unchanged to WebviewActivity.intentActivity,
 * giving callers one entry point.
 */
package com.eldero.android.product.widget;

import android.app.Activity;

import com.eldero.android.jssdklib.intent.WebviewActivity;

/**
 * 网页打开入口，即 WebviewActivity
 */
public class NewWebviewActivity {

    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
        WebviewActivity.intentActivity(activity, url, title, isgoback, topType);
    }
}
