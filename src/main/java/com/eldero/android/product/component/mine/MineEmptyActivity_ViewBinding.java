/*
 * Binds MineEmptyActivity's top bar from an inflated layout and clears it on unbind; calling
 * unbind a second time throws.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class MineEmptyActivity_ViewBinding  implements Unbinder {
    private MineEmptyActivity target;

    @UiThread
    public MineEmptyActivity_ViewBinding(MineEmptyActivity target, View source) {
        this.target = target;

        // Fails with an error naming mTopToolBar if the id is missing or the view is not a
        // JmTopBar.
        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineEmptyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the check above.
        this.target = null;

        target.mTopToolBar = null;
    }
}
