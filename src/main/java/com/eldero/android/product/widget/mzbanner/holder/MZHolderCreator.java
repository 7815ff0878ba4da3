package com.eldero.android.product.widget.mzbanner.holder;

/**
 * Makes page holders: MZBannerView asks it for a new one each time it builds a page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
