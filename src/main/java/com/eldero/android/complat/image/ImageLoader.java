package com.eldero.android.complat.image;

/**
 * Older name of {@link ImageLoader2}; ImageLoader.ImageRequestBuilder is the same builder.
 */
public class ImageLoader extends ImageLoader2 {
}
