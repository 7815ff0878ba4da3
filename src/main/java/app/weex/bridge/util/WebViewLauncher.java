/*
 * Opens a URL in the web-view page container by forwarding all five arguments unchanged to
 * PageRouter.openPage.
 */
package app.weex.bridge.util;

import android.app.Activity;

import base.common.support.util.PageRouter;

public class WebViewLauncher {

    public static void open(Activity activity, String url, String title, String isgoback, String topType) {
        PageRouter.openPage(activity, url, title, isgoback, topType);
    }
}
