package com.eldero.android.complat.widget.dialog;

import android.content.Context;

/** The same dialog as {@link ConfirmDialog}, reached as MessageDialog.Builder. */
public final class MessageDialog {
    private MessageDialog() {
    }

    public static class Builder extends ConfirmDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
