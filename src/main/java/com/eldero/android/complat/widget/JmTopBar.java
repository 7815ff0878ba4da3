package com.eldero.android.complat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

/** The title bar: a back button on the left and a centred title. */
public class JmTopBar extends RelativeLayout {
    /**
     * Called on each tap of the left view.
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    private final TextView titleTv;

    public JmTopBar(Context context) {
        this(context, null);
    }

    public JmTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this layout the parent, so the findViewById calls
        // here find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.complat_top_bar, this, true);
        titleTv = findViewById(R.id.complat_top_bar_title);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        // Each call replaces the previous click handler. With a null listener, the view still
        // takes taps but does nothing.
        findViewById(R.id.complat_top_bar_left).setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick();
        });
    }
}
