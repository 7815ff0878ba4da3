/*
 * Base RecyclerView adapter whose rows come from the list mInfos. Creating a holder inflates the
 * subclass's layout for the view type and passes the view to the abstract factory. Binding hands
 * the item to the holder and sets a click handler that reports the item and its position.
 */
package com.eldero.android.complat.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mInfos: rows inflate getItemLayoutRes(viewType) and a click reports
 * the item and its position.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected List<T> mInfos = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;

    public abstract BaseViewHolder<T> onCreateViewHolder(View itemView, int viewType);

    public abstract int getItemLayoutRes(int viewType);

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params apply.
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        T bean = mInfos.get(position);
        holder.setData(bean, position);
        // The click reports the item and the position seen at bind time. After a list change that
        // does not rebind this row, that position can differ from the current one.
        holder.itemView.setOnClickListener(v -> {
            // The listener is looked up at click time, so one set after binding still gets the
            // clicks.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T bean, int position);
    }
}
