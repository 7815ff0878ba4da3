/*
 * Binds each bean's name into one text view per cell and reports taps by adapter position.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.listener.MyRecyclerListener;

import java.util.List;

/**
 * The columns of a level channel as a grid of names.
 */
public class ColumnLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied. A null list shows as empty, and the caller must notify the
     * adapter after changes.
     */
    private final List<ResourceBean> list;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public ColumnLevelAdapter(List<ResourceBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The listener is set once per holder at creation and reads the position at tap time, so
        // recycling needs no rebinding. The position can be RecyclerView.NO_POSITION while the
        // item is being removed.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    /**
     * Looks up the text view on each bind rather than keeping it in the holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_mult_tv)).setText(list.get(position).getName());
    }
}
