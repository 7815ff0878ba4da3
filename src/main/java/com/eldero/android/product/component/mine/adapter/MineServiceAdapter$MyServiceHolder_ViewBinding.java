/*
 * Binds a MineServiceAdapter row holder's clickable container, icon, name text and divider to
 * views by id in the item layout, and clears them on unbind. The divider is looked up as a plain
 * View, so any view class is accepted for it, while the other three are checked against their
 * declared classes.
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

public class MineServiceAdapter$MyServiceHolder_ViewBinding implements Unbinder {
  private MineServiceAdapter.MyServiceHolder target;

  @UiThread
  public MineServiceAdapter$MyServiceHolder_ViewBinding(MineServiceAdapter.MyServiceHolder target,
      View source) {
    this.target = target;

    target.collectLl = Utils.findRequiredViewAsType(source, R.id.item_collection_ll, "field 'collectLl'", LinearLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineServiceAdapter.MyServiceHolder target = this.target;
    // A second unbind throws once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectLl = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.view_line = null;
  }
}
