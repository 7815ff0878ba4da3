/*
 * Connects a MineSubscribeAdater.FootHolder to four views found by id: a ViewPager, the
 * LinearLayout holding page dots, a no-data TextView and the more RelativeLayout. unbind() later
 * nulls these fields and the held target.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineSubscribeAdater$FootHolder_ViewBinding implements Unbinder {
  private MineSubscribeAdater.FootHolder target;

  @UiThread
  public MineSubscribeAdater$FootHolder_ViewBinding(MineSubscribeAdater.FootHolder target, View source) {
    this.target = target;

    // Lookups throw, naming the field, when an id is missing or the view has the wrong class.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
    target.nodata_tv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodata_tv'", TextView.class);
    target.more_rl = Utils.findRequiredViewAsType(source, R.id.more_rl, "field 'more_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a repeat call fails rather than passing silently.
    MineSubscribeAdater.FootHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.ll_point = null;
    target.nodata_tv = null;
    target.more_rl = null;
  }
}
