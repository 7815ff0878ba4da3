/*
 * Groups position-based callbacks for a grid item tap and an item move.
 */
package com.eldero.android.product.component.column.listener;

import android.view.View;

public interface MyRecyclerListener {

    interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    interface MoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }
}
