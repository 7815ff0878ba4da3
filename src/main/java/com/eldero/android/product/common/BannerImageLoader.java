/*
 * Image loader for the banner widget. An Integer path is treated as a drawable resource and shown
 * as the placeholder. Any other path is cast to String and loaded as a URL. In both cases the same
 * default background serves as placeholder and error image.
 */
package com.eldero.android.product.common;

import android.content.Context;
import android.widget.ImageView;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Local resource ids arrive boxed as Integer and are displayed by passing them as the
        // placeholder, with no URL to load.
        if (path instanceof Integer) {
            new ImageLoader2.ImageRequestBuilder()
                    .setImageView(imageView)
                    .setPlaceholder((Integer) path)
                    .setPlaceholderRes(R.drawable.general_default_imagebg2_1)
                    .setErrorRes(R.drawable.general_default_imagebg2_1)
                    .load();
        }else {
            // Every non-Integer path is cast to String, so any other object type throws
            // ClassCastException here.
            new ImageLoader2.ImageRequestBuilder()
                    .setImageView(imageView)
                    .setUrl((String) path)
                    .setPlaceholderRes(R.drawable.general_default_imagebg2_1)
                    .setErrorRes(R.drawable.general_default_imagebg2_1)
                    .load();
        }
    }
}
