package com.eldero.android.complat.widget.dialog.choice;

import android.content.Context;

import com.eldero.android.complat.widget.dialog.ListDialogs;

/** Picks one of the items; the pick is reported as (item, index). */
public class SingleChoiceDialogBuilder extends ListDialogs.ListDialogBuilder {
    public SingleChoiceDialogBuilder(Context context) {
        super(context);
    }
}
