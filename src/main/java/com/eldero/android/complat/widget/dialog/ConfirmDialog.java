/*
 * The Builder collects a title, a message, an input flag, a cancelable flag, and up to two
 * buttons. The buttons are kept in the parallel lists labels and listeners, and positive and
 * negative each hold a button's index into those lists, or -1 when unset. create inflates the
 * layout, hides an empty title or message and the input unless it is enabled, then adds the
 * negative button before the positive. Each button dismisses the dialog before calling its
 * listener.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog with a title, a message, an optional input and up to two buttons. A button
 * reports its index (the order in which the builder added it), its label, and the input text
 * (the label when there is no input).
 */
public class ConfirmDialog extends Dialog {

    public interface OnClickListener {
        void onClick(int which, String text, String value);
    }

    /**
     * Protected, so instances come from Builder. The no-title feature must be requested before
     * setContentView is called.
     */
    protected ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * When true, the input field is shown and its text becomes the value argument of the
         * callback.
         */
        private boolean input;
        private boolean cancelable = true;
        private final List<String> labels = new ArrayList<>();
        private final List<OnClickListener> listeners = new ArrayList<>();
        /**
         * -1 means the button is not set; otherwise it is the button's slot in labels and
         * listeners.
         */
        private int positive = -1;
        private int negative = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder title(String title) { return setTitle(title); }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder message(String message) { return setMessage(message); }

        public Builder enableInput() {
            input = true;
            return this;
        }

        public Builder input() { return enableInput(); }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelable(boolean cancelable) { return setCancelable(cancelable); }

        /**
         * An index below zero appends a new slot and returns its index; otherwise that slot is
         * overwritten. So setting the positive button twice replaces the first label rather than
         * adding a third button. For example, setting negative first and then positive gives
         * negative=0 and positive=1, and those are the which values the callbacks receive.
         */
        private int button(int index, String text, OnClickListener l) {
            if (index < 0) {
                labels.add(text);
                listeners.add(l);
                return labels.size() - 1;
            }
            labels.set(index, text);
            listeners.set(index, l);
            return index;
        }

        public Builder setPositiveButton(String text, OnClickListener l) {
            positive = button(positive, text, l);
            return this;
        }

        public Builder positiveButton(String text, OnClickListener l) { return setPositiveButton(text, l); }

        public Builder setNegativeButton(String text, OnClickListener l) {
            negative = button(negative, text, l);
            return this;
        }

        public Builder negativeButton(String text, OnClickListener l) { return setNegativeButton(text, l); }

        /**
         * Uses the cancelable field. create(boolean) can override it for a single dialog.
         */
        public ConfirmDialog create() { return create(cancelable); }

        public ConfirmDialog create(boolean cancelable) {
            ConfirmDialog d = new ConfirmDialog(context);
            d.setContentView(R.layout.complat_dialog_message);
            d.setCancelable(cancelable);
            // The back key and outside taps both follow the same flag.
            d.setCanceledOnTouchOutside(cancelable);
            TextView titleTv = d.findViewById(R.id.complat_dialog_title);
            TextView messageTv = d.findViewById(R.id.complat_dialog_message);
            EditText inputEt = d.findViewById(R.id.complat_dialog_input);
            titleTv.setText(title);
            // A null or empty title hides the view.
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            messageTv.setText(message);
            messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            inputEt.setVisibility(input ? View.VISIBLE : View.GONE);
            LinearLayout bar = d.findViewById(R.id.complat_dialog_buttons);
            // negative on the left, positive on the right
            addButton(d, bar, negative, inputEt);
            // The positive button is added second, so it sits on the right.
            addButton(d, bar, positive, inputEt);
            return d;
        }

        private void addButton(ConfirmDialog d, LinearLayout bar, int index, EditText inputEt) {
            // A button that was never set adds nothing to the bar.
            if (index < 0) return;
            Button b = (Button) View.inflate(context, R.layout.complat_dialog_button, null);
            String label = labels.get(index);
            b.setText(label);
            // The standard ids are used: button1 for the positive button and button2 for the
            // negative.
            b.setId(index == positive ? android.R.id.button1 : android.R.id.button2);
            b.setOnClickListener(v -> {
                // The dialog is dismissed before the callback, so it closes whether or not a
                // listener was set.
                d.dismiss();
                OnClickListener l = listeners.get(index);
                // The input text is read at tap time. Without input enabled, the label is passed
                // twice.
                if (l != null) l.onClick(index, label, input ? inputEt.getText().toString() : label);
            });
            // Each button has zero width and weight 1, so two buttons share the bar equally and a
            // single button fills it.
            bar.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        /**
         * Builds the dialog with the cancelable field and shows it at once.
         */
        public ConfirmDialog show() {
            ConfirmDialog d = create();
            d.show();
            return d;
        }
    }
}
