/*
 * Builder for a one-button dialog: setters store the title, message, button text and listener, and
 * create builds a Dialog from the prompt layout that back presses and outside taps cannot close.
 * Pressing the button closes it and then calls the listener.
 */
package com.eldero.android.product.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 只有一个确认按钮的提示对话框（不可取消）
 */
public class PromptDialog {

    /**
     * From this builder, which is always 0, code is always "", and text is the button label.
     */
    public interface OnClickListener {
        void onClick(int which, String text, String code);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call builds a new Dialog from the current fields and returns it without showing it.
         */
        public Dialog create() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.prompt_dialog);
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.prompt_title_tv)).setText(title);
            ((TextView) dialog.findViewById(R.id.prompt_message_tv)).setText(message);
            TextView positive = dialog.findViewById(R.id.prompt_positive_tv);
            positive.setText(positiveText);
            positive.setOnClickListener(v -> {
                // The dialog is closed before the listener runs; with no listener the button just
                // closes it.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(0, positiveText, "");
                }
            });
            return dialog;
        }
    }
}
