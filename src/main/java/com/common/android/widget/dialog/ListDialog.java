/*
 * Builds a list dialog through a builder. The Builder only stores values. create turns them into
 * an AlertDialog, and ListDialog wraps that dialog for show and dismiss. Clicking an item passes
 * its text and index to the listener. A Cancel button and a cancel callback exist only when a
 * cancel listener was set.
 */
package com.common.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 列表选择对话框：标题、说明、条目，点击条目回调（条目文字，位置）；设置了取消监听时带“取消”按钮
 */
public class ListDialog {
    private final AlertDialog dialog;

    private ListDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Starts as an empty array, and setItems turns null back into one, so create never passes
         * null items.
         */
        private String[] items = new String[0];
        private OnItemClickListener listener;
        private Runnable cancelListener;
        /**
         * Dialogs can be cancelled by back or by an outside tap unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;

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

        public Builder setItems(String[] items) {
            this.items = items == null ? new String[0] : items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnCancelListener(Runnable cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ListDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                    .setItems(items, (d, which) -> {
                        // The listener is optional, so a click with no listener just closes the
                        // dialog as AlertDialog list items do.
                        if (listener != null) listener.onItemClick(items[which], which);
                    });
            // A null or empty title leaves the dialog with no title bar.
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                // 16 dp in pixels, truncated: at density 3 this is 48 px at the sides and 24 px
                // above and below.
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                messageView.setPadding(pad, pad / 2, pad, pad / 2);
                messageView.setText(message);
                builder.setView(messageView);
            }
            if (cancelListener != null) {
                // The button calls cancel, not dismiss, so tapping Cancel runs the same callback
                // as back or an outside tap.
                builder.setNegativeButton("取消", (d, which) -> d.cancel());
                builder.setOnCancelListener(d -> cancelListener.run());
            }
            return new ListDialog(builder.create());
        }
    }
}
