/*
 * Binds the seven view fields of a TFMineUserAdapter.UserHolder to views found by id in the
 * holder's item view, and clears them again on unbind. The constructor looks up each view with a
 * required, typed lookup, so a missing id or a wrong view type fails at binding time rather than
 * at first use. unbind nulls the same fields and may be called only once.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class TFMineUserAdapter$UserHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private TFMineUserAdapter.UserHolder target;

  @UiThread
  public TFMineUserAdapter$UserHolder_ViewBinding(TFMineUserAdapter.UserHolder target,
      View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_item_avatar, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'nameTv'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.authLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_item_phone, "field 'authLevelTv'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.mine_setting_iv, "field 'iv_setting'", ImageView.class);
    target.rl_to_login = Utils.findRequiredViewAsType(source, R.id.rl_to_login, "field 'rl_to_login'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFMineUserAdapter.UserHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.iv_icon = null;
    target.authLevelTv = null;
    target.iv_setting = null;
    target.rl_to_login = null;
    target.recyclerView = null;
  }
}
