/*
 * Fills in and clears the background image field of a TFServiceAreaAdapter.ServiceHolder. The
 * constructor finds the view by id and casts it, and unbind drops the reference.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class TFServiceAreaAdapter$ServiceHolder_ViewBinding implements Unbinder {
  private TFServiceAreaAdapter.ServiceHolder target;

  @UiThread
  public TFServiceAreaAdapter$ServiceHolder_ViewBinding(TFServiceAreaAdapter.ServiceHolder target,
      View source) {
    this.target = target;

    target.item_bg = Utils.findRequiredViewAsType(source, R.id.item_bg, "field 'item_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFServiceAreaAdapter.ServiceHolder target = this.target;
    // Calling unbind a second time throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_bg = null;
  }
}
