/*
 * Connects a MyServiceHolder to its item views: the constructor finds three views by id in the
 * inflated row and stores them on the holder's fields. unbind() later clears those fields and the
 * held target, and a second call throws IllegalStateException.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineServiceTopAdapter$MyServiceHolder_ViewBinding implements Unbinder {
  private MineServiceTopAdapter.MyServiceHolder target;

  @UiThread
  public MineServiceTopAdapter$MyServiceHolder_ViewBinding(MineServiceTopAdapter.MyServiceHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the
    // requested class.
    target.ll_service_top = Utils.findRequiredViewAsType(source, R.id.ll_service_top, "field 'll_service_top'", LinearLayout.class);
    target.iv_service_top = Utils.findRequiredViewAsType(source, R.id.iv_service_top, "field 'iv_service_top'", ImageView.class);
    target.tv_service_top = Utils.findRequiredViewAsType(source, R.id.tv_service_top, "field 'tv_service_top'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineServiceTopAdapter.MyServiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_service_top = null;
    target.iv_service_top = null;
    target.tv_service_top = null;
  }
}
