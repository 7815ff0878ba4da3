/*
 * Connects UserPhoneRegisterTwo's annotated fields to the views of the inflated layout and clears
 * them again. The constructor looks up each id with findRequiredViewAsType, which fails when a
 * view is missing or of another type; the quoted field names only feed that error. unbind nulls
 * the stored target first, so a second call throws IllegalStateException. It then drops every view
 * reference, so the views are not held after the activity is done.
 */
package com.eldero.android.product.component.user.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmEditText;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

public class UserPhoneRegisterTwo_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null as its already-unbound
   * marker.
   */
  private UserPhoneRegisterTwo target;

  @UiThread
  public UserPhoneRegisterTwo_ViewBinding(UserPhoneRegisterTwo target, View source) {
    this.target = target;

    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.user_register_code, "field 'codeEdit'", JmEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.user_register_password, "field 'passwordEdit'", JmEditText.class);
    target.confirmEdit = Utils.findRequiredViewAsType(source, R.id.user_register_confirm_password, "field 'confirmEdit'", JmEditText.class);
    target.sendcodeBtn = Utils.findRequiredViewAsType(source, R.id.sendcode_btn, "field 'sendcodeBtn'", Button.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.user_register_submit, "field 'submitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPhoneRegisterTwo target = this.target;
    // Guards against unbinding twice, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolBar = null;
    target.codeEdit = null;
    target.passwordEdit = null;
    target.confirmEdit = null;
    target.sendcodeBtn = null;
    target.submitBtn = null;
  }
}
