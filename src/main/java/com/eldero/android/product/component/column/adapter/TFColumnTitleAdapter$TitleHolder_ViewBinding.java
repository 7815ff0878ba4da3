/*
 * Fills in and clears the title text and the more area of a TFColumnTitleAdapter.TitleHolder. The
 * constructor looks each view up by id and casts it, and unbind drops both references.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class TFColumnTitleAdapter$TitleHolder_ViewBinding implements Unbinder {
  private TFColumnTitleAdapter.TitleHolder target;

  @UiThread
  public TFColumnTitleAdapter$TitleHolder_ViewBinding(TFColumnTitleAdapter.TitleHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming its field if the view is absent or of another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.column_title_tv, "field 'titleTv'", TextView.class);
    target.more_rl = Utils.findRequiredViewAsType(source, R.id.more_rl, "field 'more_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFColumnTitleAdapter.TitleHolder target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.more_rl = null;
  }
}
