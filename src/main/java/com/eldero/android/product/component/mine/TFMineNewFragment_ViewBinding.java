/*
 * Connects TFMineNewFragment's two view fields to the views with ids mine_rv and refresh in the
 * given root, failing at once if either view is missing or of the wrong type.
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

public class TFMineNewFragment_ViewBinding implements Unbinder {
  private TFMineNewFragment target;

  @UiThread
  public TFMineNewFragment_ViewBinding(TFMineNewFragment target, View source) {
    this.target = target;

    target.mineRv = Utils.findRequiredViewAsType(source, R.id.mine_rv, "field 'mineRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFMineNewFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views after unbinding.
    target.mineRv = null;
    target.refreshLayout = null;
  }
}
