/*
 * Binds FootHolder's item_ll, nodata_tv and more_rl fields to the views with the same ids in the
 * given root, each required to exist with the stated type. unbind nulls all three fields and the
 * stored target.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

/**
 * 我的收藏的底部视图
 */
public class MineFavoriteAdater$FootHolder_ViewBinding implements Unbinder {
  private MineFavoriteAdater.FootHolder target;

  @UiThread
  public MineFavoriteAdater$FootHolder_ViewBinding(MineFavoriteAdater.FootHolder target,
                                                   View source) {
    this.target = target;

    target.item_ll = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'item_ll'", LinearLayout.class);
    target.nodata_tv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodata_tv'", TextView.class);
    target.more_rl = Utils.findRequiredViewAsType(source, R.id.more_rl, "field 'more_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFavoriteAdater.FootHolder target = this.target;
    // The target is cleared right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_ll = null;
    target.nodata_tv = null;
    target.more_rl = null;
  }
}
