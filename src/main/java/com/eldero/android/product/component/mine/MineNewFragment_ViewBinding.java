/*
 * Binds the mine_rv RecyclerView and the refresh layout into MineNewFragment's fields and clears
 * them again on unbind.
 */
package com.eldero.android.product.component.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineNewFragment_ViewBinding implements Unbinder {
  private MineNewFragment target;

  /**
   * Either lookup throws, naming the field, if its id is missing or the view has another type.
   */
  @UiThread
  public MineNewFragment_ViewBinding(MineNewFragment target, View source) {
    this.target = target;

    target.mineRv = Utils.findRequiredViewAsType(source, R.id.mine_rv, "field 'mineRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * The target is cleared first, so a second unbind throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineRv = null;
    target.refreshLayout = null;
  }
}
