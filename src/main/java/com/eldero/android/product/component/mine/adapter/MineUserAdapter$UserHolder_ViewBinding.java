/*
 * Connects each view field of MineUserAdapter.UserHolder to the view with the matching ID inside
 * the holder's layout, and later lets the holder release them. The constructor must run against
 * the inflated item view before the holder reads its fields, and unbind can succeed only once per
 * binding.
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

public class MineUserAdapter$UserHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null so that a repeated call can be
   * detected.
   */
  private MineUserAdapter.UserHolder target;

  @UiThread
  public MineUserAdapter$UserHolder_ViewBinding(MineUserAdapter.UserHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an ID is absent or the view has another type, so the
    // layout must contain all seven views; authLevelTv is read from the view with ID
    // tv_item_phone.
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
    MineUserAdapter.UserHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
