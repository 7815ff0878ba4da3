/*
 * Connects UseGuideActivity's top bar field to the view with id top_toolbar, failing at once if it
 * is missing or not a JmTopBar; unbind nulls it.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class UseGuideActivity_ViewBinding implements Unbinder {
  private UseGuideActivity target;

  @UiThread
  public UseGuideActivity_ViewBinding(UseGuideActivity target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseGuideActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
  }
}
