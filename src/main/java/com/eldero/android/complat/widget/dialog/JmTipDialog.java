/*
 * A Builder that creates a dialog on a transparent window, showing an optional spinner and an
 * optional line of text. Only ICON_TYPE_LOADING shows the spinner; any other icon type hides it.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldero.android.product.R;

/** A small dark tip box: a spinner (icon type 1, loading) and/or a word. */
public class JmTipDialog extends Dialog {
    /**
     * Icon type 0 means no spinner.
     */
    public static final int ICON_TYPE_NOTHING = 0;
    public static final int ICON_TYPE_LOADING = 1;

    protected JmTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private int iconType = ICON_TYPE_NOTHING;
        private String tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        /**
         * Cancelable by default, so the back key closes the dialog; outside taps never do.
         */
        public JmTipDialog create() { return create(true); }

        public JmTipDialog create(boolean cancelable) {
            JmTipDialog d = new JmTipDialog(context);
            d.setContentView(R.layout.complat_dialog_tip);
            // The window background is made transparent so that only the layout's own box shows.
            if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setCancelable(cancelable);
            // Outside touches never dismiss the dialog, even when it is cancelable.
            d.setCanceledOnTouchOutside(false);
            // Any type other than 1, for example 0 or 5, hides the spinner.
            d.findViewById(R.id.complat_tip_loading).setVisibility(iconType == ICON_TYPE_LOADING ? View.VISIBLE : View.GONE);
            TextView word = d.findViewById(R.id.complat_tip_word);
            word.setText(tipWord);
            // A null or empty word hides the text view.
            word.setVisibility(TextUtils.isEmpty(tipWord) ? View.GONE : View.VISIBLE);
            return d;
        }
    }
}
