/*
 * A Button that asks RoundHelper to reround its background each time its size changes, with a
 * corner radius of half the new height, which gives it a pill shape.
 */
package com.eldero.android.complat.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class JmRoundButton extends AppCompatButton {
    public JmRoundButton(Context context) {
        super(context);
    }

    public JmRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RoundHelper.round(this, h);
    }
}
