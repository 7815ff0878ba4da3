package com.eldero.android.product.component.column.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.component.column.adapter.ColumnDragAdapter;

/**
 * The drag callback of ColumnDragAdapter's grid: only "mine" items move, only over "mine" items,
 * and the adapter itself takes the move. The adapter starts a drag on long press.
 */
public class ItemDragHelperCallback extends com.eldero.android.product.component.column.listener.ItemDragHelperCallback {

    public ItemDragHelperCallback() {
        super(null);
        setDragEnabled(false);
    }

    @Override
    protected OnItemMoveListener getMoveListener(RecyclerView recyclerView) {
        return (OnItemMoveListener) recyclerView.getAdapter();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getItemViewType() == ColumnDragAdapter.TYPE_MINE ? super.getMovementFlags(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return target.getItemViewType() == ColumnDragAdapter.TYPE_MINE;
    }
}
