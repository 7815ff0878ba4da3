/*
 * Lays both lists out as one flat adapter range and maps positions to list indices by subtracting
 * header offsets. It rearranges the two lists in place as the user taps, long-presses and drags,
 * and ItemTouchHelper reports drags back through onItemMove. onItemAdded and onItemRemoved fire
 * before the lists change, and onItemMoved fires after.
 */
package com.eldero.android.product.component.column.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;

import java.util.List;

/**
 * One grid for both lists: header "我的栏目" (with 编辑/完成), the mine items, header "更多栏目", the
 * more items. A long press on a mine item enters edit mode and drags it; in edit mode a tap moves
 * it to "more"; a tap on a more item adds it to "mine". Listener positions index the mine list.
 */
public class ColumnDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

    public static final int TYPE_MINE_HEADER = 0;
    public static final int TYPE_MINE = 1;
    public static final int TYPE_MORE_HEADER = 2;
    public static final int TYPE_MORE = 3;

    private final Context mContext;
    private final ItemTouchHelper mItemTouchHelper;
    /**
     * Held by reference, so the caller's list changes too; getItemCount calls size on it, so it
     * must not be null.
     */
    private List<ResourceBean> mMineList;
    private List<ResourceBean> mMoreList;
    /**
     * Edit mode shows delete icons on mine items and turns a tap on a mine item into a removal.
     * Only the header button and a long press switch it.
     */
    private boolean isEdit;
    private OnMyChannelItemClickListener mListener;

    public interface OnMyChannelItemClickListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemAdded(ResourceBean bean);

        void onItemRemoved(int position);

        void onItemClick(View view, int position);
    }

    public ColumnDragAdapter(Context context, ItemTouchHelper helper, List<ResourceBean> mineList, List<ResourceBean> moreList) {
        mContext = context;
        mItemTouchHelper = helper;
        mMineList = mineList;
        mMoreList = moreList;
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        mListener = listener;
    }

    public List<ResourceBean> getMineList() {
        return mMineList;
    }

    public void setMineList(List<ResourceBean> list) {
        mMineList = list;
        notifyDataSetChanged();
    }

    public List<ResourceBean> getMoreList() {
        return mMoreList;
    }

    public void setMoreList(List<ResourceBean> list) {
        mMoreList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The two headers are always counted, so an empty grid still shows both titles. Example: 3
        // mine items and 2 more items give 7 positions.
        return mMineList.size() + mMoreList.size() + 2;
    }

    /**
     * With m mine items, position 0 is the mine header, 1 to m are mine items, m+1 is the more
     * header and the rest are more items. For m = 3, position 4 is the more header and position 6
     * is more index 6 - 3 - 2 = 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MINE_HEADER;
        } else if (position <= mMineList.size()) {
            return TYPE_MINE;
        }
        return position == mMineList.size() + 1 ? TYPE_MORE_HEADER : TYPE_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_MINE) {
            return new ItemHolder(inflater.inflate(R.layout.column_manager_mine_item, parent, false), R.id.item_name_tv);
        } else if (viewType == TYPE_MORE) {
            return new ItemHolder(inflater.inflate(R.layout.column_manager_more_item, parent, false), R.id.item_more_tv);
        }
        return new ItemHolder(inflater.inflate(R.layout.column_drag_title_item, parent, false), R.id.drag_title_tv);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        switch (holder.getItemViewType()) {
            case TYPE_MINE_HEADER:
            case TYPE_MORE_HEADER:
                boolean mine = holder.getItemViewType() == TYPE_MINE_HEADER;
                holder.nameTv.setText(mine ? "我的栏目" : "更多栏目");
                holder.editTv.setVisibility(mine ? View.VISIBLE : View.GONE);
                holder.editTv.setText(isEdit ? "完成" : "编辑");
                // Clicks toggle edit mode. Only the mine header shows its button, so a tap never
                // reaches the more header's listener.
                holder.editTv.setOnClickListener(v -> setEdit(!isEdit));
                break;
            case TYPE_MINE:
                holder.nameTv.setText(mMineList.get(position - 1).getName());
                holder.deleteIv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                // The listeners read holder.getAdapterPosition at tap time, because
                // notifyItemMoved shifts items without rebinding them and the bound position would
                // be stale.
                holder.itemView.setOnClickListener(v -> onMineClick(holder, v));
                holder.itemView.setOnLongClickListener(v -> onMineLongClick(holder));
                break;
            default:
                holder.nameTv.setText(mMoreList.get(position - mMineList.size() - 2).getName());
                holder.itemView.setOnClickListener(v -> addItem(holder.getAdapterPosition() - mMineList.size() - 2));
                break;
        }
    }

    /**
     * Only the two-argument onBindViewHolder is overridden, so the payload rebind runs it in full
     * for every holder and refreshes the delete icons and the 编辑/完成 text.
     */
    private void setEdit(boolean edit) {
        isEdit = edit;
        // a payload keeps the holders (a full reset would detach the one being dragged and end the drag)
        notifyItemRangeChanged(0, getItemCount(), "edit");
    }

    private void onMineClick(ItemHolder holder, View v) {
        int position = holder.getAdapterPosition() - 1;
        if (!isEdit) {
            if (mListener != null) {
                mListener.onItemClick(v, position);
            }
        } else if (mMineList.size() < 2) {
            // With fewer than two items, a removal would empty mine, so it is refused with a
            // toast.
            ToastUtils.showShort("至少保留一个栏目");
        } else {
            if (mListener != null) {
                // Notified before the removal, while position still indexes the bean being
                // removed.
                mListener.onItemRemoved(position);
            }
            // The removed bean goes to the front of the more list.
            mMoreList.add(0, mMineList.remove(position));
            notifyDataSetChanged();
        }
    }

    private boolean onMineLongClick(ItemHolder holder) {
        if (!isEdit) {
            // Entering edit mode first makes the delete icons appear as the drag begins.
            setEdit(true);
        }
        mItemTouchHelper.startDrag(holder);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    private void addItem(int position) {
        ResourceBean bean = mMoreList.get(position);
        if (mListener != null) {
            mListener.onItemAdded(bean);
        }
        mMoreList.remove(position);
        // An added bean goes to the end of mine.
        mMineList.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Refusing a target that is not a mine item leaves both lists unchanged and tells
        // ItemTouchHelper that no move happened.
        if (getItemViewType(toPosition) != TYPE_MINE) {
            return false;
        }
        // An adapter position minus one is a mine index. Example: dragging from 2 to 1 removes
        // mine index 1, reinserts it at 0, then reports (1, 0).
        mMineList.add(toPosition - 1, mMineList.remove(fromPosition - 1));
        notifyItemMoved(fromPosition, toPosition);
        if (mListener != null) {
            mListener.onItemMoved(fromPosition - 1, toPosition - 1);
        }
        return true;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView editTv;
        final ImageView deleteIv;

        ItemHolder(View itemView, int nameId) {
            super(itemView);
            nameTv = itemView.findViewById(nameId);
            editTv = itemView.findViewById(R.id.drag_edit_tv);
            deleteIv = itemView.findViewById(R.id.item_delete_iv);
        }
    }
}
