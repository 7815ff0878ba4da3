/*
 * An AppCompatImageView that hands all its touch handling to a PhotoViewAttacher created in the
 * constructor; tap callbacks and scale access go through that attacher.
 */
package com.eldero.android.product.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片视图，手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher installs its own touch listener on this view, so a later setOnTouchListener
        // call would replace the zoom handling.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }
}
