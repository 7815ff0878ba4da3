/*
 * Fills in and clears the title text field of a ColumnTitleAdapter.TitleHolder. The constructor
 * finds the view by id and casts it, and unbind drops the reference.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class ColumnTitleAdapter$TitleHolder_ViewBinding implements Unbinder {
  private ColumnTitleAdapter.TitleHolder target;

  @UiThread
  public ColumnTitleAdapter$TitleHolder_ViewBinding(ColumnTitleAdapter.TitleHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming the field if the view is missing or of another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.column_title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnTitleAdapter.TitleHolder target = this.target;
    // A second unbind throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
