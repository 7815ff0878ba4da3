/*
 * Shows a list of strings as a NumberPicker wheel that does not wrap, in a dialog docked to the
 * bottom edge at full width. The Builder only stores the title, items, start index and listener;
 * build() inflates the layout and applies them. Cancel cancels the dialog, while OK dismisses it
 * and then reports the item under the wheel together with its index.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eldero.android.product.R;

/** A wheel over the items; 确定 reports the shown item and its index. */
public class PickerDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(String item, int position);
    }

    /**
     * Drops the window title so the layout's own title view is the only one; this must happen
     * before setContentView, which build() calls next.
     */
    protected PickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int selected;
        private String[] items;
        private OnSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the index shown first. build() clamps it into the item range, so with 5 items a
         * value of 9 shows index 4 and a value of -2 shows index 0.
         */
        public Builder selected(int selected) {
            this.selected = selected;
            return this;
        }

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        public Builder onSelected(OnSelectedListener l) {
            listener = l;
            return this;
        }

        public PickerDialog build() {
            PickerDialog d = new PickerDialog(context);
            d.setContentView(R.layout.complat_dialog_picker);
            TextView titleTv = d.findViewById(R.id.complat_dialog_title);
            titleTv.setText(title);
            // INVISIBLE rather than GONE keeps the title's space, so a null or empty title leaves
            // a blank row instead of collapsing it.
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
            NumberPicker picker = d.findViewById(R.id.complat_dialog_picker);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // the wheel is scrolled and not typed into.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // With null or empty items the picker range is left unset, and the OK handler below
            // then reports nothing.
            if (items != null && items.length > 0) {
                picker.setMinValue(0);
                picker.setMaxValue(items.length - 1);
                picker.setDisplayedValues(items);
                picker.setValue(Math.max(0, Math.min(selected, items.length - 1)));
            }
            d.findViewById(R.id.complat_dialog_cancel).setOnClickListener(v -> d.cancel());
            d.findViewById(R.id.complat_dialog_ok).setOnClickListener(v -> {
                d.dismiss();
                if (listener != null && items != null && items.length > 0) {
                    listener.onSelected(items[picker.getValue()], picker.getValue());
                }
            });
            // getWindow() may return null; when a window is present it is placed at the bottom,
            // spans the width and is as tall as its content.
            Window w = d.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return d;
        }
    }
}
