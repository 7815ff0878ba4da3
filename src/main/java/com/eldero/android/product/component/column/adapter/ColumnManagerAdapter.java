/*
 * Backs a column-management list where each row can be tapped, shown with a delete icon in edit
 * mode, or dragged to a new place. The type given at construction picks the layout for every row:
 * type 0 uses the editable layout and any other value uses the plain one. onItemMove reorders the
 * shared list in step with the RecyclerView and then tells the move listener. Touch handling turns
 * dragging on only for rows at or past AppConfig.defaultRowCount while editing. Listeners and the
 * drag callback are read when holders are created, so their setters must be called before the list
 * is first laid out.
 */
package com.eldero.android.product.component.column.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.component.column.listener.MyRecyclerListener;
import com.eldero.android.product.component.column.listener.OnStartDragListener;

import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

    /**
     * Kept by reference: addItem, removeItem and drags change the caller's own list, and getList
     * returns that same list.
     */
    private List<ResourceBean> list;

    private final int MINE_COLUMN = 0;
    private final int MORE_COLUMN = 1;

    private int mType;
    /**
     * Changed only through setEdit, which rebinds every row so delete icons appear or vanish.
     */
    private boolean isEdit = false;
    private final OnStartDragListener mDragStartListener;
    private ItemDragHelperCallback mItemDragHelperCallback;
    private MyRecyclerListener.MoveListener mMoveListener;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;


    public ColumnManagerAdapter(List<ResourceBean> list, int type, OnStartDragListener mDragStartListener) {
        this.list = list;
        this.mType = type;
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * Called while a row is dragged over another. It returns false to refuse a drop into the first
     * AppConfig.defaultRowCount places, so fixed rows keep their slots.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (toPosition < AppConfig.defaultRowCount) {//固定项不能拖动替换
            return false;
        }
        //交换位置
        notifyItemMoved(fromPosition, toPosition);
        // Read before the list changes, because the insert below shifts the index the item came
        // from.
        ResourceBean preBean = list.get(fromPosition);
        int temp = fromPosition - toPosition;
        // For neighbours, swapping the two entries is the same as moving one past the other.
        if (Math.abs(temp) == 1) {//相邻项直接交换
            Collections.swap(list, fromPosition, toPosition);
        } else {//相隔超过1项，插入交换
            // Moving up: in [A,B,C,D,E] from 4 to 1, E is inserted at 1 giving [A,E,B,C,D,E], then
            // the old E, now one slot later at index 5, is removed, leaving [A,E,B,C,D].
            if (temp > 0) {
                list.add(toPosition, preBean);
                list.remove(fromPosition + 1);
            } else {
                // Moving down: from 1 to 3, B is inserted at 4 giving [A,B,C,D,B,E], then index 1
                // is removed, leaving [A,C,D,B,E] with B at 3. The insert goes one past the target
                // because the removal shifts it back one place.
                list.add(toPosition + 1, preBean);
                list.remove(fromPosition);
            }
        }
        // Fired after the list is updated, so the listener sees the new order.
        if (mMoveListener != null) {
            mMoveListener.onItemMove(fromPosition, toPosition);
        }
        return true;
    }

    public void addItem(int position, ResourceBean bean) {
        list.add(position, bean);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public List<ResourceBean> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Depends only on the constructor type, not on the position, so every row in one adapter
     * shares one layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mType == 0) {
            return MINE_COLUMN;
        } else {
            return MORE_COLUMN;
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResourceBean bean = list.get(position);
        switch (holder.getItemViewType()) {
            case MINE_COLUMN:
                MineViewHolder mineViewHolder = (MineViewHolder) holder;
                mineViewHolder.nameTv.setText(bean.getName());
                // Rows before AppConfig.defaultRowCount are fixed and never show a delete icon,
                // even while editing.
                if (isEdit && position >= AppConfig.defaultRowCount) {
                    mineViewHolder.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    mineViewHolder.deleteIv.setVisibility(View.GONE);
                }
                break;
            case MORE_COLUMN:
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.nameTv.setText(bean.getName());
                break;
        }
    }

    /**
     * Listeners are wired only if they were already set. A holder created before
     * setOnItemClickListener or setItemDragHelperCallback gets no click or drag handling, even if
     * those are set later.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == MINE_COLUMN) {
            View singleView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.column_manager_mine_item, parent, false);
            holder = new MineViewHolder(singleView);
            //开始拖动
            initDragTouch((MineViewHolder) holder);
            //单击事件
            initMineItemClick((MineViewHolder) holder);
            //删除事件
            initDeleteClick((MineViewHolder) holder);
        } else if (viewType == MORE_COLUMN) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.column_manager_more_item, parent, false);
            holder = new MoreViewHolder(headerView);
            //单击事件
            initMoreItemClick((MoreViewHolder) holder);
        }
        return holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDragTouch(final MineViewHolder holder) {
        if (mItemDragHelperCallback != null) {
            holder.itemView.setOnTouchListener((view, event) -> onItemTouch(holder, view, event));
        }
    }

    /**
     * Decides on each touch whether the drag helper may drag this row, and starts the drag on
     * finger-down. It returns false so the event still reaches the row's own click handling.
     */
    private boolean onItemTouch(MineViewHolder holder, View view, MotionEvent event) {
        //固定项不能拖动
        if (isEdit() && holder.getLayoutPosition() >= AppConfig.defaultRowCount) {
            mItemDragHelperCallback.setDragEnabled(true);
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
        } else {
            // Fixed rows, and every row outside edit mode, switch dragging off so the helper
            // leaves them in place.
            mItemDragHelperCallback.setDragEnabled(false);
        }
        return false;
    }

    private void initMineItemClick(final MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onMineItemClick(holder, v));
        }
    }

    /**
     * The layout position is read at tap time, so a row that was dragged reports where it now
     * sits.
     */
    private void onMineItemClick(MineViewHolder holder, View v) {
        //编辑状态下不响应点击
        if (!isEdit) {
            mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
        }
    }

    private void initDeleteClick(final MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.deleteIv.setOnClickListener(v -> onDeleteClick(holder, v));
        }
    }

    /**
     * Goes to the same onItemClick as a row tap, but passes the delete icon as the view instead of
     * the row.
     */
    private void onDeleteClick(MineViewHolder holder, View v) {
        mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
    }

    private void initMoreItemClick(final MoreViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onMoreItemClick(holder, v));
        }
    }

    private void onMoreItemClick(MoreViewHolder holder, View v) {
        mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
    }

    /**
     * Every row is rebound because edit mode changes delete-icon visibility. Touch handling reads
     * the new flag on the next touch.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback callback) {
        mItemDragHelperCallback = callback;
    }

    public void setMoveListener(MyRecyclerListener.MoveListener moveListener) {
        this.mMoveListener = moveListener;
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Holds the name text and delete icon of an editable row, looked up once when the holder is
     * made.
     */
    private static class MineViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView deleteIv;

        MineViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_name_tv);
            deleteIv = itemView.findViewById(R.id.item_delete_iv);
        }
    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_more_tv);
        }
    }
}
