/*
 * Lets items be dragged in all four directions but never swiped. It asks the move listener each
 * time a dragged item is over a target, and setDragEnabled turns long-press dragging on or off.
 */
package com.eldero.android.product.component.column.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a column grid: a move is handed to the OnItemMoveListener, which may refuse it.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener mListener;
    private boolean mDragEnabled = true;

    public interface OnItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    public ItemDragHelperCallback(OnItemMoveListener listener) {
        mListener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    /**
     * Hook for subclasses to supply the listener per RecyclerView. A callback built with a null
     * listener needs this overridden before any move.
     */
    protected OnItemMoveListener getMoveListener(RecyclerView recyclerView) {
        return mListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning the listener's answer lets it veto a move; false keeps the dragged item where
        // it is.
        return getMoveListener(recyclerView).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Defaults to true; when false, a drag starts only through an explicit
        // ItemTouchHelper.startDrag.
        return mDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
