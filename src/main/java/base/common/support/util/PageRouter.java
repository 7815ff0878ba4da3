/*
 * Opens a page in the web-view activity by passing the activity, URL, title, back flag and top-bar
 * type straight to WebviewActivity.intentActivity.
 */
package base.common.support.util;

import android.app.Activity;

import com.eldero.android.jssdklib.intent.WebviewActivity;

/**
 * 非 weex 地址在网页容器中打开
 */
public class PageRouter {

    public static void openPage(Activity activity, String url, String title, String isgoback, String topType) {
        WebviewActivity.intentActivity(activity, url, title, isgoback, topType);
    }
}
