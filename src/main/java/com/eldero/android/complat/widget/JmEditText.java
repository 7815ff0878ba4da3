/*
 * An EditText subclass that adds nothing to AppCompatEditText. Its three constructors pass
 * straight to the parent, so it can be created from code or from XML, with or without a default
 * style attribute.
 */
package com.eldero.android.complat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class JmEditText extends AppCompatEditText {
    public JmEditText(Context context) {
        super(context);
    }

    public JmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
