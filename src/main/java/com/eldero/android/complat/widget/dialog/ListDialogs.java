/*
 * The builder stores a title, an items array and a listener; create inflates one row per item into
 * a vertical container. Tapping a row dismisses the dialog and then reports the item and its
 * index. The cancel row calls cancel instead. The window is docked at the bottom, full width.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

/** A list of items sliding up from the bottom, with a cancel row; a tap reports the item and its index. */
public class ListDialogs extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(String item, int which);
    }

    protected ListDialogs(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every setter replaces the stored value; nothing is read until create.
     */
    public static class ListDialogBuilder {
        private final Context context;
        private String title;
        private String[] items;
        private OnItemClickListener listener;

        public ListDialogBuilder(Context context) {
            this.context = context;
        }

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListDialogBuilder title(String title) { return setTitle(title); }

        /**
         * The array is read only in create, so changes made to it before create show up in the
         * rows.
         */
        public ListDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public ListDialogBuilder items(String[] items) { return setItems(items); }

        public ListDialogBuilder setOnItemClickListener(OnItemClickListener l) {
            listener = l;
            return this;
        }

        public ListDialogBuilder onItemClick(OnItemClickListener l) { return setOnItemClickListener(l); }

        public ListDialogs create() {
            ListDialogs d = new ListDialogs(context);
            d.setContentView(R.layout.complat_dialog_list);
            TextView titleTv = d.findViewById(R.id.complat_dialog_title);
            titleTv.setText(title);
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            LinearLayout list = d.findViewById(R.id.complat_dialog_items);
            // Null items produce no rows, leaving only the title and the cancel row.
            for (int i = 0; items != null && i < items.length; i++) {
                // Copied into finals so that each row's click reports its own index and text; for
                // example, the third row reports which=2.
                final int which = i;
                final String item = items[i];
                TextView row = (TextView) View.inflate(context, R.layout.complat_dialog_list_item, null);
                row.setText(item);
                row.setOnClickListener(v -> {
                    // Dismissed before the callback, so the dialog closes even when no listener is
                    // set.
                    d.dismiss();
                    // The listener field is read at tap time, so setting a new listener after
                    // create still takes effect.
                    if (listener != null) listener.onItemClick(item, which);
                });
                list.addView(row);
            }
            // cancel, unlike dismiss, also fires the dialog's cancel listener, so only this row
            // counts as a cancellation.
            d.findViewById(R.id.complat_dialog_cancel).setOnClickListener(v -> d.cancel());
            Window w = d.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                // Full screen width, with height sized to the rows.
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return d;
        }

        /**
         * An alias for create.
         */
        public ListDialogs build() { return create(); }
    }
}
