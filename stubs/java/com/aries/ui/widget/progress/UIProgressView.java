// Stand-in for AriesHoo UIWidget's UIProgressView (JitPack only): a loading dialog with a message.
package com.aries.ui.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UIProgressView extends Dialog {
    private final TextView message;

    public UIProgressView(Context context) {
        this(context, 0);
    }

    public UIProgressView(Context context, int loadingStyle) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(30, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
    }

    public UIProgressView setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public CharSequence getMessage() {
        return message.getText();
    }
}
