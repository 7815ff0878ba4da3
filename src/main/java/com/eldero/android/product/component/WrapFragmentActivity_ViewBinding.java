/*
 * Binds and releases the top bar view of WrapFragmentActivity. The constructor finds
 * R.id.top_toolbar in the source view and assigns it, throwing if the view is missing or of
 * another type. unbind clears both the field and the target.
 */
package com.eldero.android.product.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class WrapFragmentActivity_ViewBinding implements Unbinder {
    private WrapFragmentActivity target;

    @UiThread
    public WrapFragmentActivity_ViewBinding(WrapFragmentActivity target, View source) {
        this.target = target;
        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WrapFragmentActivity target = this.target;
        if (target == null) {
            // A second unbind call ends here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTopToolBar = null;
    }
}
