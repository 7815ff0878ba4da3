/*
 * Connects FavoriteAppActivity's refresh layout, RecyclerView and top bar fields to the views with
 * the matching ids and clears them again. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches the given view, throwing if any of the three ids is
 * missing or has the wrong type. unbind nulls target before clearing the fields, so it can succeed
 * only once and a second call throws IllegalStateException; afterwards the activity's three fields
 * are null and must not be used.
 */
package com.eldero.android.product.component.favorite.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FavoriteAppActivity_ViewBinding implements Unbinder {
  private FavoriteAppActivity target;

  @UiThread
  public FavoriteAppActivity_ViewBinding(FavoriteAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteAppActivity_ViewBinding(FavoriteAppActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.favorite_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.favoriteRv = Utils.findRequiredViewAsType(source, R.id.favorite_rv, "field 'favoriteRv'", RecyclerView.class);
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", JmTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.favoriteRv = null;
    target.mTopToolBar = null;
  }
}
