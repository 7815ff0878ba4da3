/*
 * Sets TopHolder.moreIv to the TextView with id more_arraw_iv in the given root, which is required
 * to exist with that type. unbind clears the field and the stored target.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineCollectTopAdapter$TopHolder_ViewBinding implements Unbinder {
  private MineCollectTopAdapter.TopHolder target;

  @UiThread
  public MineCollectTopAdapter$TopHolder_ViewBinding(MineCollectTopAdapter.TopHolder target,
                                                     View source) {
    this.target = target;

    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_arraw_iv, "field 'moreIv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCollectTopAdapter.TopHolder target = this.target;
    // The stored target is nulled after this check, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreIv = null;
  }
}
