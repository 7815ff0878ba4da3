/*
 * Binds ten views from the inflated layout into MineFragment fields and later releases them. The
 * constructor looks up each view by id and expected type and stores it in the fragment; unbind
 * sets the same ten fields back to null.
 */
package com.eldero.android.product.component.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each lookup throws if its id is missing from the source view or the view has another type, and
   * the error names the field, so the layout must contain all ten ids with matching view classes.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.home_right_logout, "field 'logoutBtn'", Button.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar, "field 'avatarImg'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.home_right_user_name, "field 'user_name'", TextView.class);
    target.avatarLinear = Utils.findRequiredViewAsType(source, R.id.user_avatar_linear, "field 'avatarLinear'", LinearLayout.class);
    target.subscribeRl = Utils.findRequiredViewAsType(source, R.id.mine_subscribe_tv, "field 'subscribeRl'", TextView.class);
    target.myfavorRl = Utils.findRequiredViewAsType(source, R.id.mine_myfavor_tv, "field 'myfavorRl'", TextView.class);
    target.messageRl = Utils.findRequiredViewAsType(source, R.id.mine_message_tv, "field 'messageRl'", TextView.class);
    target.offlineRl = Utils.findRequiredViewAsType(source, R.id.mine_offlinedownload_tv, "field 'offlineRl'", TextView.class);
    target.feedbackRl = Utils.findRequiredViewAsType(source, R.id.mine_feedback_tv, "field 'feedbackRl'", TextView.class);
    target.settingRl = Utils.findRequiredViewAsType(source, R.id.mine_setting_tv, "field 'settingRl'", TextView.class);
  }

  /**
   * Can run only once: the stored target is cleared before the fields are nulled, so a second call
   * throws instead of touching a fragment whose views were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutBtn = null;
    target.avatarImg = null;
    target.user_name = null;
    target.avatarLinear = null;
    target.subscribeRl = null;
    target.myfavorRl = null;
    target.messageRl = null;
    target.offlineRl = null;
    target.feedbackRl = null;
    target.settingRl = null;
  }
}
