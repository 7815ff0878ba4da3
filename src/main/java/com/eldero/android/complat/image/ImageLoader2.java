/*
 * ImageRequestBuilder collects the target view, the source and the display options, then hands
 * them to Glide in load. setImageView must come first, because Glide.with uses the view. Unset
 * options stay 0 or false, except the cross-fade, which is on unless it is turned off.
 */
package com.eldero.android.complat.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.graphics.drawable.Drawable;

/**
 * Loads a picture into an ImageView with Glide: the url, or else the drawable given by
 * setPlaceholder; placeholder and error drawables, circle crop and cross-fade as asked.
 */
public class ImageLoader2 {

    public static class ImageRequestBuilder {
        private ImageView imageView;
        private String url;
        private int placeholder;
        private int placeholderRes;
        private int errorRes;
        private boolean circleCrop;
        private boolean useTransition = true;

        public ImageRequestBuilder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public ImageRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A drawable resource shown as the picture itself. */
        public ImageRequestBuilder setPlaceholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public ImageRequestBuilder setPlaceholderRes(int resId) {
            this.placeholderRes = resId;
            return this;
        }

        public ImageRequestBuilder setErrorRes(int resId) {
            this.errorRes = resId;
            return this;
        }

        public ImageRequestBuilder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public ImageRequestBuilder setUseTransition(boolean useTransition) {
            this.useTransition = useTransition;
            return this;
        }

        public void load() {
            // A null url makes the resource from setPlaceholder the image itself, not a loading
            // placeholder.
            RequestBuilder<Drawable> request = url != null
                    ? Glide.with(imageView).load(url) : Glide.with(imageView).load(placeholder);
            // placeholderRes shows while the picture loads, and errorRes shows if the load fails.
            request = request.placeholder(placeholderRes).error(errorRes);
            if (circleCrop) {
                request = request.circleCrop();
            }
            if (useTransition) {
                request = request.transition(DrawableTransitionOptions.withCrossFade());
            }
            // Glide.with(imageView) ties the load to the view's lifecycle, and into replaces any
            // earlier Glide request on the same view.
            request.into(imageView);
        }
    }
}
