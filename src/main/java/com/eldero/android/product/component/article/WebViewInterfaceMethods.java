/*
 * Turns an image tap in the article page into a PhotoBrowseActivity launch with the full image
 * list and the tapped position.
 */
package com.eldero.android.product.component.article;

import android.app.Activity;

import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 正文网页里的图片点击：js://webview?arg1=全部图片(;分隔)&arg2=当前图片&arg3=信息id;标题
 */
public class WebViewInterfaceMethods {

    private final Activity mActivity;

    public WebViewInterfaceMethods(Activity activity) {
        mActivity = activity;
    }

    public void openImageBrowser(String images, String current, String browseKey) {
        ArrayList<String> list = new ArrayList<>();
        // Null images give an empty list, and empty pieces from doubled or trailing semicolons are
        // dropped.
        for (String image : Arrays.asList((images == null ? "" : images).split(";"))) {
            if (!image.isEmpty()) {
                list.add(image);
            }
        }
        String title = browseKey != null && browseKey.contains(";") ? browseKey.substring(browseKey.indexOf(';') + 1) : "";
        // An image not in the list gives index -1, which is clamped to 0 so browsing starts at the
        // first image; browseKey 12;Budget yields the title Budget.
        PhotoBrowseActivity.intent(mActivity, list, title, "", Math.max(list.indexOf(current), 0));
    }
}
