/*
 * Binds the views of HomeCenterFragment's bottom tab bar to its fields and releases them again.
 * The constructor looks up five tabs, each with a container, an icon and a label, plus the bar
 * itself and a LimitExpection view, and unbind clears the same fields. The ids, field names and
 * types here must match the layout and the fragment's fields.
 */
package com.eldero.android.product.component.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.expection.LimitExpection;
import com.eldero.android.product.R;

public class HomeCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so it also marks whether unbind has already run.
   */
  private HomeCenterFragment target;

  @UiThread
  public HomeCenterFragment_ViewBinding(HomeCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted string only names the field in that error.
    target.home_tab_rl = Utils.findRequiredViewAsType(source, R.id.home_tab_rl, "field 'home_tab_rl'", RelativeLayout.class);
    target.home_tab_iv = Utils.findRequiredViewAsType(source, R.id.home_tab_iv, "field 'home_tab_iv'", ImageView.class);
    target.home_tab_tv = Utils.findRequiredViewAsType(source, R.id.home_tab_tv, "field 'home_tab_tv'", TextView.class);
    target.service_tab_rl = Utils.findRequiredViewAsType(source, R.id.service_tab_rl, "field 'service_tab_rl'", RelativeLayout.class);
    target.service_tab_iv = Utils.findRequiredViewAsType(source, R.id.service_tab_iv, "field 'service_tab_iv'", ImageView.class);
    target.service_tab_tv = Utils.findRequiredViewAsType(source, R.id.service_tab_tv, "field 'service_tab_tv'", TextView.class);
    target.matter_tab_rl = Utils.findRequiredViewAsType(source, R.id.matter_tab_rl, "field 'matter_tab_rl'", RelativeLayout.class);
    target.matter_tab_iv = Utils.findRequiredViewAsType(source, R.id.matter_tab_iv, "field 'matter_tab_iv'", ImageView.class);
    target.matter_tab_tv = Utils.findRequiredViewAsType(source, R.id.matter_tab_tv, "field 'matter_tab_tv'", TextView.class);
    target.interaction_tab_rl = Utils.findRequiredViewAsType(source, R.id.interaction_tab_rl, "field 'interaction_tab_rl'", RelativeLayout.class);
    target.interaction_tab_iv = Utils.findRequiredViewAsType(source, R.id.interaction_tab_iv, "field 'interaction_tab_iv'", ImageView.class);
    target.interaction_tab_tv = Utils.findRequiredViewAsType(source, R.id.interaction_tab_tv, "field 'interaction_tab_tv'", TextView.class);
    target.mine_tab_rl = Utils.findRequiredViewAsType(source, R.id.mine_tab_rl, "field 'mine_tab_rl'", RelativeLayout.class);
    target.mine_tab_iv = Utils.findRequiredViewAsType(source, R.id.mine_tab_iv, "field 'mine_tab_iv'", ImageView.class);
    target.mine_tab_tv = Utils.findRequiredViewAsType(source, R.id.mine_tab_tv, "field 'mine_tab_tv'", TextView.class);
    // The field bottomLl takes the view with id home_bottom_rl.
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.home_bottom_rl, "field 'bottomLl'", RelativeLayout.class);
    target.homeLimit = Utils.findRequiredViewAsType(source, R.id.home_limit, "field 'homeLimit'", LimitExpection.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCenterFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    // Nulling every bound field leaves the fragment with no references to these views after
    // unbinding.
    target.home_tab_rl = null;
    target.home_tab_iv = null;
    target.home_tab_tv = null;
    target.service_tab_rl = null;
    target.service_tab_iv = null;
    target.service_tab_tv = null;
    target.matter_tab_rl = null;
    target.matter_tab_iv = null;
    target.matter_tab_tv = null;
    target.interaction_tab_rl = null;
    target.interaction_tab_iv = null;
    target.interaction_tab_tv = null;
    target.mine_tab_rl = null;
    target.mine_tab_iv = null;
    target.mine_tab_tv = null;
    target.bottomLl = null;
    target.homeLimit = null;
  }
}
