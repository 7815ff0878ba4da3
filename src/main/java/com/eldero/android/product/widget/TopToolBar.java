/*
 * A RelativeLayout that inflates its own title-and-back-image layout. setTitle writes to the title
 * view, and setOnLeftClickListener forwards back-image clicks to the caller's callback.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 带返回按钮和标题的顶部栏
 */
public class TopToolBar extends RelativeLayout {
    /**
     * Looked up once right after inflation, so setTitle can be called any time after construction.
     */
    private final TextView titleTv;

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public TopToolBar(Context context) {
        this(context, null);
    }

    public TopToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout to this view, which the findViewById calls
        // here and below rely on.
        LayoutInflater.from(context).inflate(R.layout.top_toolbar, this, true);
        titleTv = findViewById(R.id.top_toolbar_title_tv);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        // Each call replaces the previous click handler on the back image.
        findViewById(R.id.top_toolbar_back_iv).setOnClickListener(v -> listener.onLeftClick());
    }
}
