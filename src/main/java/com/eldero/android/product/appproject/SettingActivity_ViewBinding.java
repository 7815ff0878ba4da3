/*
 * Binds the settings screen's views into fields of a SettingActivity and releases them again. The
 * constructor looks up each view by resource ID inside the given source view and assigns it
 * straight into the activity's fields, so those fields must be reachable from this package.
 * unbind() then nulls the same fields. The constructor has to run before unbind(), and unbind()
 * may run only once per instance.
 */
package com.eldero.android.product.appproject;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.UpdateVersionView;

/**
 * Implements ButterKnife's Unbinder so the holder of this object can release every binding through
 * one call when the screen goes away.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind(). It is null afterwards, which is how a second
   * unbind() is detected.
   */
  private SettingActivity target;

  /**
   * Must run on the UI thread after the activity's layout sits under source, since every lookup
   * searches source's view hierarchy.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the ID is absent from source or the view is not
    // of the named class. The quoted field string names the field in that error, so renaming a
    // field means updating its string as well.
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
    target.fontsizeL1 = Utils.findRequiredViewAsType(source, R.id.fontsize_l1, "field 'fontsizeL1'", LinearLayout.class);
    target.zhong = Utils.findRequiredViewAsType(source, R.id.zhong, "field 'zhong'", TextView.class);
    target.pushLl = Utils.findRequiredViewAsType(source, R.id.push_ll, "field 'pushLl'", LinearLayout.class);
    target.push_bg = Utils.findRequiredViewAsType(source, R.id.push_chooseimg, "field 'push_bg'", ImageView.class);
    target.clearCacheL1 = Utils.findRequiredViewAsType(source, R.id.clear_cache_l1, "field 'clearCacheL1'", LinearLayout.class);
    target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cacheSizeTv'", TextView.class);
    target.checkUpdateLl = Utils.findRequiredViewAsType(source, R.id.check_update_ll, "field 'checkUpdateLl'", LinearLayout.class);
    target.checkUpdateNew = Utils.findRequiredViewAsType(source, R.id.check_update_new, "field 'checkUpdateNew'", TextView.class);
    target.checkVersionTv = Utils.findRequiredViewAsType(source, R.id.check_version_tv, "field 'checkVersionTv'", TextView.class);
    target.shareappLl = Utils.findRequiredViewAsType(source, R.id.shareapp_l1, "field 'shareappLl'", LinearLayout.class);
    target.ahoutusL1 = Utils.findRequiredViewAsType(source, R.id.ahoutus_l1, "field 'ahoutusL1'", LinearLayout.class);
    // logoutLine is found without a type check, so a view of any class with this ID is accepted.
    target.logoutLine = Utils.findRequiredView(source, R.id.logout_line, "field 'logoutLine'");
    target.updateVersionView = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'updateVersionView'", UpdateVersionView.class);
    target.guide_l1 = Utils.findRequiredViewAsType(source, R.id.guide_l1, "field 'guide_l1'", LinearLayout.class);
    target.greenfinger_ll = Utils.findRequiredViewAsType(source, R.id.greenfinger_ll, "field 'greenfinger_ll'", LinearLayout.class);
    target.normal_question_ll = Utils.findRequiredViewAsType(source, R.id.normal_question_ll, "field 'normal_question_ll'", LinearLayout.class);
    target.ll_gesture_unlocking = Utils.findRequiredViewAsType(source, R.id.ll_gesture_unlocking, "field 'll_gesture_unlocking'", LinearLayout.class);
    target.ll_fingerprint_unlock = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint_unlock, "field 'll_fingerprint_unlock'", LinearLayout.class);
    target.iv_gesture_unlocking = Utils.findRequiredViewAsType(source, R.id.iv_gesture_unlocking, "field 'iv_gesture_unlocking'", ImageView.class);
    target.iv_fingerprint_unlock = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint_unlock, "field 'iv_fingerprint_unlock'", ImageView.class);
    target.change_pwd_ll = Utils.findRequiredViewAsType(source, R.id.change_pwd_ll, "field 'change_pwd_ll'", LinearLayout.class);
    target.loginout_l1 = Utils.findRequiredViewAsType(source, R.id.loginout_l1, "field 'loginout_l1'", LinearLayout.class);
    target.tv_mine_loginout = Utils.findRequiredViewAsType(source, R.id.tv_mine_loginout, "field 'tv_mine_loginout'", TextView.class);
    target.change_phone_number = Utils.findRequiredViewAsType(source, R.id.change_phone_number, "field 'change_phone_number'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call fails here instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means this object no longer refers to the activity,
    // whatever happens below.
    this.target = null;

    // Every field bound in the constructor is nulled here. A new binding above needs a matching
    // line in this list, or that view stays referenced after unbind.
    target.mTopToolBar = null;
    target.fontsizeL1 = null;
    target.zhong = null;
    target.pushLl = null;
    target.push_bg = null;
    target.clearCacheL1 = null;
    target.cacheSizeTv = null;
    target.checkUpdateLl = null;
    target.checkUpdateNew = null;
    target.checkVersionTv = null;
    target.shareappLl = null;
    target.ahoutusL1 = null;
    target.logoutLine = null;
    target.updateVersionView = null;
    target.guide_l1 = null;
    target.greenfinger_ll = null;
    target.normal_question_ll = null;
    target.ll_gesture_unlocking = null;
    target.ll_fingerprint_unlock = null;
    target.iv_gesture_unlocking = null;
    target.iv_fingerprint_unlock = null;
    target.change_pwd_ll = null;
    target.loginout_l1 = null;
    target.tv_mine_loginout = null;
    target.change_phone_number = null;
  }
}
