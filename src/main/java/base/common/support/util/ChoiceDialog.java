/*
 * Wraps ListDialog.Builder in a fluent builder. Each setter forwards to the wrapped builder and
 * returns this, so calls can be chained. show() creates the dialog, displays it and returns it.
 * The click listener reduces the library's (item, position) callback to the position index alone.
 */
package base.common.support.util;

import android.content.Context;

import com.common.android.widget.dialog.ListDialog;

/**
 * 多选项对话框（即 ListDialog），回调点击的序号
 */
public class ChoiceDialog {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public static class Builder {
        private final ListDialog.Builder builder;

        public Builder(Context context) {
            builder = new ListDialog.Builder(context);
        }

        public Builder title(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder message(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder items(String[] items) {
            builder.setItems(items);
            return this;
        }

        public Builder onItemClick(OnItemClickListener listener) {
            // The clicked item object is dropped; only its position reaches the caller's listener.
            builder.setOnItemClickListener((item, position) -> listener.onItemClick(position));
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current settings.
         */
        public ListDialog show() {
            ListDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }
}
