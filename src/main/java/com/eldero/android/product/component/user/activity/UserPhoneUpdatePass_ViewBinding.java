/*
 * Binds UserPhoneUpdatePass's annotated view fields to the layout and releases them. Each lookup
 * uses findRequiredViewAsType, which throws when the id is missing or the view has another type;
 * the quoted field name appears only in that message. unbind clears the stored target before
 * touching the fields, so a repeated call throws IllegalStateException instead of nulling twice.
 * Every view reference is then dropped so the activity no longer holds them.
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

public class UserPhoneUpdatePass_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null marks the binding as already cleared.
   */
  private UserPhoneUpdatePass target;

  @UiThread
  public UserPhoneUpdatePass_ViewBinding(UserPhoneUpdatePass target, View source) {
    this.target = target;

    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.user_register_code, "field 'codeEdit'", JmEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.user_register_password, "field 'passwordEdit'", JmEditText.class);
    target.passwordConfirmEdit = Utils.findRequiredViewAsType(source, R.id.user_updatepass_confirm, "field 'passwordConfirmEdit'", JmEditText.class);
    target.sendCodeBtn = Utils.findRequiredViewAsType(source, R.id.sendcode_btn, "field 'sendCodeBtn'", Button.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.user_register_submit, "field 'submitBtn'", Button.class);
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPhoneUpdatePass target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEdit = null;
    target.passwordEdit = null;
    target.passwordConfirmEdit = null;
    target.sendCodeBtn = null;
    target.submitBtn = null;
    target.mTopToolBar = null;
  }
}
