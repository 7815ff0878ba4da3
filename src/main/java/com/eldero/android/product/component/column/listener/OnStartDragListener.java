/*
 * Callback that receives the view holder whose drag should begin.
 */
package com.eldero.android.product.component.column.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
