/*
 * Base holder for one row of BaseAdapter2. The adapter calls setData, which passes the item and
 * its position on to the subclass's bindData.
 */
package com.eldero.android.complat.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that shows one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setData(T bean, int position) {
        bindData(bean, position);
    }

    public abstract void bindData(T bean, int position);
}
