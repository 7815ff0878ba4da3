/*
 * Shows a flat list of resource names, one text row each, and reports taps through an item click
 * listener with the tapped row's position. setList swaps in a new list and redraws everything, and
 * a null list becomes an empty one so getItemCount never meets null. The click listener is
 * attached when a holder is created, so it must be set before the list is first shown.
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

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyRecyclerListener.ItemClickListener mOnItemClickListener;
    private List<ResourceBean> list = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear on the next
     * notify.
     */
    public void setList(List<ResourceBean> datalist) {
        if (datalist == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = datalist;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for a null list and the list size otherwise, the same count getItemCount gives.
     */
    public int getListSize() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResourceBean bean = list.get(position);
        MulitHolder mulitHolder = (MulitHolder) holder;
        mulitHolder.titleTv.setText(bean.getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View singleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        MulitHolder mulitHolder = new MulitHolder(singleView);
        initItemClick(mulitHolder);
        return mulitHolder;
    }

    /**
     * Holders made before a listener is set get no click handling, even if a listener is set
     * later.
     */
    private void initItemClick(final MulitHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }
    }

    /**
     * getLayoutPosition is read at tap time, so it reflects the row's current place.
     */
    private void onItemClick(MulitHolder holder, View v) {
        mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
    }

    private static class MulitHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;

        MulitHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_mult_tv);
        }
    }
}
