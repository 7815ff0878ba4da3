/*
 * Shows the info list as a two-column staggered grid by reusing the parent fragment and changing
 * only its layout helper.
 */
package com.eldero.android.product.component.infolist.fragment;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;

/**
 * 瀑布流（两列）信息列表
 */
public class InfoListStaggeredFragment extends InfoListNewFragment {

    public static InfoListStaggeredFragment newInstance(String resourceId, int issearch) {
        // Passes "4" and false to the parent's withArgs; what these values select is decided
        // there.
        return withArgs(new InfoListStaggeredFragment(), resourceId, "4", issearch, false);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        // Two columns with a 5dp gap, converted to pixels for the screen's density.
        return new StaggeredGridLayoutHelper(2, DensityUtils.dp2px(5f));
    }
}
