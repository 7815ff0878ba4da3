/*
 * A plain AppCompatTextView with the two standard constructors, so it can be built in code or
 * inflated from XML; it adds no behavior.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 设置页“检查更新”行上显示新版本号的标记
 */
public class UpdateVersionView extends AppCompatTextView {

    public UpdateVersionView(Context context) {
        super(context);
    }

    public UpdateVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
