// Stand-in for youth banner 1.x (com.youth.banner, not on Maven Central): the banner's image loader contract.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
