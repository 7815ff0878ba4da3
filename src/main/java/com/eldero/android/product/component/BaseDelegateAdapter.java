/*
 * Base adapter for one section of a vlayout DelegateAdapter that holds a list of T and binds each
 * item to a BaseViewHolder<T> made by a subclass. To create a holder, the adapter inflates the
 * layout that getLayoutId returns for the view type and passes the view to createViewHolder.
 * Binding hands the item and its position to the holder and routes clicks to the optional
 * listener. vlayout gets the layout helper given to the constructor and uses it to place this
 * section.
 */
package com.eldero.android.product.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder<T>> {

    /**
     * Live backing list: getInfos returns it and setInfos replaces it, so item count and binding
     * follow whichever list is held here.
     */
    protected List<T> mInfos = new ArrayList<>();
    /**
     * Gets the clicked item as T with its position. While it is null, clicks do nothing.
     */
    protected OnItemClickListener<T> mOnItemClickListener = null;
    protected LayoutHelper mLayoutHelper;

    public BaseDelegateAdapter(LayoutHelper mLayoutHelper) {
        this.mLayoutHelper = mLayoutHelper;
    }

    /**
     * 子类需要复写
     */
    public abstract BaseViewHolder<T> createViewHolder(View view, int viewType);

    public abstract int getLayoutId(int viewType);

    /**
     * The size check skips the callback on an empty list instead of indexing into it.
     */
    private void handleItemClick(int position, View view) {
        if (mOnItemClickListener != null) {
            if (mInfos.size() > 0) {
                mOnItemClickListener.onItemClick(mInfos.get(position), position);
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public List<T> getInfos() {
        return mInfos;
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    /**
     * Appends to the current list and then redraws every item, not only the new ones.
     */
    public void addInfos(List<T> mInfos) {
        this.mInfos.addAll(mInfos);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after the
     * next notify.
     */
    public void setInfos(List<T> mInfos) {
        this.mInfos = mInfos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.setData(mInfos.get(position), position);
        // The listener is set again on each bind and captures the position of that bind.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    /**
     * item的点击事件监听器
     *
     * @param <T> 点击的item的数据类型
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T info, int position);
    }

    /**
     * 设置item的点击事件监听器
     *
     * @param onItemClickListener item的监听事件（点击事件）
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
