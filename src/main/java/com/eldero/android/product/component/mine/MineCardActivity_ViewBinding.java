/*
 * Binds MineCardActivity's top bar and list view from an inflated layout, and clears both fields
 * again on unbind.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.SingleLayoutListView;

public class MineCardActivity_ViewBinding  implements Unbinder {
    private MineCardActivity target;

    @UiThread
    public MineCardActivity_ViewBinding(MineCardActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type, and the quoted field
        // name goes into that error.
        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
        target.mListView = Utils.findRequiredViewAsType(source,R.id.infolist,"field 'mListView'", SingleLayoutListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineCardActivity target = this.target;
        // unbind may run only once; a second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopToolBar = null;
        target.mListView =null;
    }
}
