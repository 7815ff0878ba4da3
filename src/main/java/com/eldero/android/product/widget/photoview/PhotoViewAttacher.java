/*
 * Adds tap, zoom and pan to an ImageView by scaling and moving the view itself rather than its
 * image matrix. One touch listener feeds every event to a scale detector and a gesture detector.
 * Both change the view through setScale, which keeps the scale between 1 and MAX_SCALE and drops
 * the pan offset at 1.
 */
package com.eldero.android.product.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 给 ImageView 加上单击回调、双击放大/还原、双指缩放和放大后的拖动
 */
public class PhotoViewAttacher {

    public interface OnViewTapListener {
        void onViewTap(android.view.View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap when the view has no drawable counts as outside the photo; otherwise x and
                // y are relative to the view.
                if (viewTapListener != null) {
                    if (imageView.getDrawable() == null) {
                        viewTapListener.onOutsidePhotoTap();
                    } else {
                        viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: any scale above 1 goes back to 1, and 1 zooms to 2.
                setScale(imageView.getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only while zoomed. The distances are the last position minus the current
                // one, so subtracting them moves the image with the finger.
                if (imageView.getScaleX() > 1f) {
                    imageView.setTranslationX(imageView.getTranslationX() - dx);
                    imageView.setTranslationY(imageView.getTranslationY() - dy);
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is multiplied at each step: at 2.5, a factor of 1.5 gives 3.75, which
                // setScale clamps to 3.
                setScale(imageView.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // While zoomed, the parent is asked not to intercept, so a drag pans the image instead
            // of, for example, paging a parent pager.
            v.getParent().requestDisallowInterceptTouchEvent(imageView.getScaleX() > 1f);
            // Consumes every event so both detectors see the whole gesture.
            return true;
        });
    }

    public void setScale(float scale) {
        // Clamps the scale to the range 1 to MAX_SCALE: 0.8 becomes 1 and 4 becomes 3.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // At normal size any pan offset is dropped, so the image returns to its laid-out position.
        if (scale == 1f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
    }

    public float getScale() {
        return imageView.getScaleX();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }
}
