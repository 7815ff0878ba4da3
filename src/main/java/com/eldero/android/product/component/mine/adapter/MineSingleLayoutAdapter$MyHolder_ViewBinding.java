/*
 * Connects a MineSingleLayoutAdapter.MyHolder to its views. The constructor finds six LinearLayout
 * entries and one nested RecyclerView by id in the inflated section and assigns them to the
 * holder's fields. unbind() nulls the target reference and every field, and a second call throws
 * IllegalStateException.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;

public class MineSingleLayoutAdapter$MyHolder_ViewBinding implements Unbinder {
  private MineSingleLayoutAdapter.MyHolder target;

  @UiThread
  public MineSingleLayoutAdapter$MyHolder_ViewBinding(MineSingleLayoutAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so the
    // layout must contain all seven ids.
    target.collectLl = Utils.findRequiredViewAsType(source, R.id.item_collection_ll, "field 'collectLl'", LinearLayout.class);
    target.subscribeLl = Utils.findRequiredViewAsType(source, R.id.item_subscribe_ll, "field 'subscribeLl'", LinearLayout.class);
    target.messageLl = Utils.findRequiredViewAsType(source, R.id.item_message_ll, "field 'messageLl'", LinearLayout.class);
    target.footLl = Utils.findRequiredViewAsType(source, R.id.item_foot_ll, "field 'footLl'", LinearLayout.class);
    target.cardLl = Utils.findRequiredViewAsType(source, R.id.item_card_ll, "field 'cardLl'", LinearLayout.class);
    target.materialLl = Utils.findRequiredViewAsType(source, R.id.item_material_science_ll, "field 'materialLl'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mine, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSingleLayoutAdapter.MyHolder target = this.target;
    // Clearing target first makes unbind one-shot; the local copy keeps the holder reachable while
    // its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectLl = null;
    target.subscribeLl = null;
    target.messageLl = null;
    target.footLl = null;
    target.cardLl = null;
    target.materialLl = null;
    target.recyclerView = null;
  }
}
