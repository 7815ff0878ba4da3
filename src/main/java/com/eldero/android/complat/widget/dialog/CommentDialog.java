/*
 * The Builder stores the send listener and wires it into a new dialog when build is called. The
 * dialog is a single text field docked at the bottom of the screen. Tapping the send view passes
 * the current text, which may be empty and is not trimmed, and leaves the dialog open.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.eldero.android.product.R;

/** A comment box at the bottom; 发送 hands the typed text to the listener (the caller closes it). */
public class CommentDialog extends Dialog {

    public interface OnSendListener {
        void onSend(String text);
    }

    /**
     * Protected, so instances come from Builder. The no-title feature is requested here, before
     * the Builder calls setContentView, which is the order the platform requires.
     */
    protected CommentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private OnSendListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only the last listener set is kept.
         */
        public Builder onSend(OnSendListener l) {
            listener = l;
            return this;
        }

        public CommentDialog build() {
            CommentDialog d = new CommentDialog(context);
            d.setContentView(R.layout.complat_dialog_comment);
            EditText input = d.findViewById(R.id.complat_dialog_input);
            d.findViewById(R.id.complat_dialog_ok).setOnClickListener(v -> {
                // The Builder's listener field is read at tap time, so a later onSend call on the
                // same Builder also changes this dialog.
                if (listener != null) listener.onSend(input.getText().toString());
            });
            Window w = d.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                // Full screen width, with height sized to the content.
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Asks for the soft keyboard to be shown when the dialog opens.
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            return d;
        }
    }
}
