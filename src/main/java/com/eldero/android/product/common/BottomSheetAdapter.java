/*
 * Recycler adapter for bottom sheet option strings that picks one of four item layouts by
 * position, so rounded corners appear only on the outer rows. getItemViewType maps a position to a
 * type constant and getItemLayoutRes maps that constant to a layout; the holder just writes the
 * string into the item text view.
 */
package com.eldero.android.product.common;

import android.view.View;

import com.eldero.android.complat.base.BaseAdapter2;
import com.eldero.android.complat.base.BaseViewHolder;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;
import com.eldero.android.product.R;

import java.util.List;

public class BottomSheetAdapter extends BaseAdapter2<String> {
    /**
     * Set by the dialog builder when there is no title, so the first row has to supply its own top
     * corners.
     */
    private boolean rounded;

    private final int normalType = 0;
    private final int topType = 1;
    private final int bottomType = 2;
    private final int singleType = 3;


    BottomSheetAdapter(List<String> infos, boolean rounded) {
        this.mInfos = infos;
        this.rounded = rounded;
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(View itemView, int viewType) {
        return new BottomSheetViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // With rounding, a single item gets the single layout; otherwise the first row is top and
        // the last is bottom, e.g. three items give top, normal, bottom.
        if (rounded) {
            if (mInfos.size() == 1) return singleType;
            if (position == 0) return topType;
            if (position == mInfos.size() - 1) return bottomType;
        } else {
            // Without rounding the title sits above the list, so only the last row differs.
            if (position == mInfos.size() - 1) return bottomType;
        }
        return normalType;
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        if (viewType == normalType) {
            return R.layout.jm_bottom_sheet_item;
        } else if (viewType == topType) {
            return R.layout.jm_bottom_sheet_item_top;
        } else if (viewType == bottomType) {
            return R.layout.jm_bottom_sheet_item_bottom;
        } else if (viewType == singleType) {
            return R.layout.jm_bottom_sheet_item_single;
        }
        // Returned for an unknown type only; all four constants above map to a layout.
        return 0;
    }

    class BottomSheetViewHolder extends BaseViewHolder<String> {
        JmRoundTextView textView;

        BottomSheetViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bottom_sheet_item_tv);
        }

        @Override
        public void bindData(String bean, int position) {
            textView.setText(bean);
        }
    }
}
