package com.eldero.android.expection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "No data" view shown in place of an empty list or page.
 */
public class EmptyExpection extends AppCompatTextView {
    public EmptyExpection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("暂无数据");
        }
    }
}
