/*
 * Binds ColumnManagerFragment's two RecyclerView fields to the views R.id.mine_channel_rv and
 * R.id.more_rv found in the given root view, and unbind clears them again. Each binding can be
 * unbound once; a second unbind throws IllegalStateException.
 */
package com.eldero.android.product.component.column.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class ColumnManagerFragment_ViewBinding implements Unbinder {
    private ColumnManagerFragment target;

    @UiThread
    public ColumnManagerFragment_ViewBinding(ColumnManagerFragment target, View source) {
        this.target = target;

        target.mineRv = Utils.findRequiredViewAsType(source, R.id.mine_channel_rv, "field 'mineRv'", RecyclerView.class);
        target.moreRv = Utils.findRequiredViewAsType(source, R.id.more_rv, "field 'moreRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColumnManagerFragment target = this.target;
        // Because target is cleared just below, any later unbind call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mineRv = null;
        target.moreRv = null;
    }
}
