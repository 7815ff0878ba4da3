/*
 * Binds a FootHolder's pager and dot-row fields to the views with matching ids inside the holder's
 * item view, and detaches them again on unbind. Each lookup is required, so a layout missing
 * either id fails as the holder is built instead of leaving a null field.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineHotAdapter$FootHolder_ViewBinding implements Unbinder {
  private MineHotAdapter.FootHolder target;

  @UiThread
  public MineHotAdapter$FootHolder_ViewBinding(MineHotAdapter.FootHolder target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHotAdapter.FootHolder target = this.target;
    // Because target is cleared before the fields, a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.ll_point = null;
  }
}
