/*
 * A centred text view that shows a default network error text unless layout text was given, and
 * passes taps on to a refresh listener.
 */
package com.eldero.android.expection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Network-error view; a tap asks the page to load again.
 */
public class LimitExpection extends AppCompatTextView {
    public LimitExpection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("网络异常，点击刷新");
        }
    }

    /**
     * Registers the listener as the view's click listener, replacing any earlier one.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        setOnClickListener(v -> listener.onRefresh());
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
