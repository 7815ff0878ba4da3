/*
 * Initialises Glide's singleton from the application context, so the activity itself is not held.
 */
package lib.ui.common.widget;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * 初始化图片加载器（Glide），供网页选图与图片选择器使用
 */
public class ImageLoaderConfig {

    public static void init(Activity activity) {
        Glide.get(activity.getApplicationContext());
    }
}
