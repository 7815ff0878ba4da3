/*
 * Connects each view field of the personal-center fragment to the view with the matching ID under
 * a given root, and clears those fields again on unbind. The constructor must run before the
 * fragment touches any of its view fields. After unbind, those fields are null until a new binding
 * is made.
 */
package com.eldero.android.product.component.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.roundwidget.JmRoundButton;
import com.eldero.android.product.R;

public class TFMineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; setting it to null is what marks the
   * bindings as cleared.
   */
  private TFMineFragment target;

  @UiThread
  public TFMineFragment_ViewBinding(TFMineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the ID is missing from the
    // layout or the view has another type, so a layout change that drops or retypes a view fails
    // here rather than later.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_mine_title, "field 'titleTv'", TextView.class);
    target.setttingIv = Utils.findRequiredViewAsType(source, R.id.mine_setting_iv, "field 'setttingIv'", ImageView.class);
    target.loggedInGroup = Utils.findRequiredViewAsType(source, R.id.group_logged_in, "field 'loggedInGroup'", Group.class);
    target.loggedAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_logged_avatar, "field 'loggedAvatarIv'", ImageView.class);
    target.loggedNameTv = Utils.findRequiredViewAsType(source, R.id.tv_logged_name, "field 'loggedNameTv'", TextView.class);
    target.companyInfoRl = Utils.findRequiredViewAsType(source, R.id.rl_company_info, "field 'companyInfoRl'", RelativeLayout.class);
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameTv'", TextView.class);
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'logoutBtn'", JmRoundButton.class);
    target.myLicenseTv = Utils.findRequiredViewAsType(source, R.id.tv_my_license, "field 'myLicenseTv'", TextView.class);
    target.appointmentRecordTv = Utils.findRequiredViewAsType(source, R.id.tv_appointment_record, "field 'appointmentRecordTv'", TextView.class);
    target.notLoggedInGroup = Utils.findRequiredViewAsType(source, R.id.group_not_logged_in, "field 'notLoggedInGroup'", Group.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_item_avatar, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'nameTv'", TextView.class);
    target.serviceTv = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'serviceTv'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", JmRoundButton.class);
    target.tv_my_matter = Utils.findRequiredViewAsType(source, R.id.tv_my_matter, "field 'tv_my_matter'", TextView.class);
    target.tv_my_matter_num = Utils.findRequiredViewAsType(source, R.id.tv_my_matter_num, "field 'tv_my_matter_num'", TextView.class);
    target.rl_my_matter = Utils.findRequiredViewAsType(source, R.id.rl_my_matter, "field 'rl_my_matter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFMineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, which brings double-release bugs
    // to light.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the fragment no longer holds the old view tree after its view
    // is released.
    target.titleTv = null;
    target.setttingIv = null;
    target.loggedInGroup = null;
    target.loggedAvatarIv = null;
    target.loggedNameTv = null;
    target.companyInfoRl = null;
    target.companyNameTv = null;
    target.logoutBtn = null;
    target.myLicenseTv = null;
    target.appointmentRecordTv = null;
    target.notLoggedInGroup = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.serviceTv = null;
    target.loginBtn = null;
    target.tv_my_matter = null;
    target.tv_my_matter_num = null;
    target.rl_my_matter = null;
  }
}
