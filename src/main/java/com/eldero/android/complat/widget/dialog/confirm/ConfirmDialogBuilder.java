/*
 * Gives ConfirmDialog.Builder a name in the confirm package without adding any behaviour.
 */
package com.eldero.android.complat.widget.dialog.confirm;

import android.content.Context;

import com.eldero.android.complat.widget.dialog.ConfirmDialog;

public class ConfirmDialogBuilder extends ConfirmDialog.Builder {
    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
