/*
 * Looks up the four views of TFMineCardAdapter.CardHolder by ID in the card layout and assigns
 * them to its fields, then clears them again on unbind. Binding must happen before the holder
 * configures the banner and title, and unbind works only once.
 */
package com.eldero.android.product.component.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.mzbanner.MZBannerView;

public class TFMineCardAdapter$CardHolder_ViewBinding implements Unbinder {
  private TFMineCardAdapter.CardHolder target;

  @UiThread
  public TFMineCardAdapter$CardHolder_ViewBinding(TFMineCardAdapter.CardHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its ID is missing or the view's type differs, so more_arraw_iv must be
    // a TextView in the layout.
    target.banner = Utils.findRequiredViewAsType(source, R.id.item_card, "field 'banner'", MZBannerView.class);
    target.indicatorLl = Utils.findRequiredViewAsType(source, R.id.card_indicator_container, "field 'indicatorLl'", LinearLayout.class);
    target.more_arraw_iv = Utils.findRequiredViewAsType(source, R.id.more_arraw_iv, "field 'more_arraw_iv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFMineCardAdapter.CardHolder target = this.target;
    // Calling unbind again throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.indicatorLl = null;
    target.more_arraw_iv = null;
    target.title_tv = null;
  }
}
