// Stand-in for AriesHoo UIWidget's UIAlertView (JitPack only): title, custom view, positive/negative buttons.
package com.aries.ui.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UIAlertView extends Dialog {
    private final TextView title;
    private final FrameLayout content;
    private final LinearLayout buttons;

    public UIAlertView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 30, 30, 30);
        title = new TextView(context);
        content = new FrameLayout(context);
        buttons = new LinearLayout(context);
        layout.addView(title);
        layout.addView(content);
        layout.addView(buttons);
        setContentView(layout);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public UIAlertView setTitleTextSize(int unit, float size) {
        title.setTextSize(unit, size);
        return this;
    }

    public UIAlertView setView(View view) {
        content.removeAllViews();
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view);
        return this;
    }

    public UIAlertView setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return addButton(text, listener, DialogInterface.BUTTON_NEGATIVE, true);
    }

    public UIAlertView setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener, true);
    }

    /** dismiss=false keeps the dialog open after the click (the listener closes it). */
    public UIAlertView setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener, boolean dismiss) {
        return addButton(text, listener, DialogInterface.BUTTON_POSITIVE, dismiss);
    }

    public Button getButton(int which) {
        return buttons.findViewWithTag(which);
    }

    private UIAlertView addButton(CharSequence text, DialogInterface.OnClickListener listener, int which, boolean dismiss) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(which);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            if (dismiss) {
                dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        return this;
    }
}
