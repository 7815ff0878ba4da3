/*
 * Glide listener that, once a tab icon loads, hands the drawable to
 * HomeCenterFragment.applyTabIconTint for imageView and returns true so Glide does not set it
 * itself. A failed load returns false, leaving failure handling to Glide, and both fields must be
 * set before the load finishes.
 */
package com.eldero.android.product.component.channel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class TabIconRequestListener implements RequestListener<Drawable> {
    HomeCenterFragment homeCenterFragment;
    ImageView imageView;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        homeCenterFragment.applyTabIconTint(resource, imageView);
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
