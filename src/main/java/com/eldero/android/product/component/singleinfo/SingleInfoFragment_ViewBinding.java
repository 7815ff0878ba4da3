/*
 * Looks up the fragment's container and empty-state views in the inflated layout by id, failing if
 * either one is absent or of the wrong type, and clears both fields on unbind. unbind works only
 * once, because a second call finds target already null and throws.
 */
package com.eldero.android.product.component.singleinfo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;

public class SingleInfoFragment_ViewBinding implements Unbinder {
    private SingleInfoFragment target;

    @UiThread
    public SingleInfoFragment_ViewBinding(SingleInfoFragment target, View source) {
        this.target = target;

        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.webview_linearlayout, "field 'mLinearLayout'", LinearLayout.class);
        target.nodataExp = Utils.findRequiredViewAsType(source, R.id.nodata_exp, "field 'nodataExp'", EmptyExpection.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
        target.nodataExp = null;
    }
}
