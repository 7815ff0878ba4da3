/*
 * Binds UserSocialLogin's only view field, the toolbar, to top_toolbar, failing through
 * findRequiredViewAsType if that view is absent or of another type. unbind clears the target
 * before the field, so a second call throws IllegalStateException.
 */
package com.eldero.android.product.component.user.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class UserSocialLogin_ViewBinding implements Unbinder {
  private UserSocialLogin target;

  @UiThread
  public UserSocialLogin_ViewBinding(UserSocialLogin target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSocialLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
  }
}
