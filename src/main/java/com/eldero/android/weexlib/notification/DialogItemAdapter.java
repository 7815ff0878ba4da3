/*
 * Shows a string array as a list of single-text rows and reports the zero-based position of a
 * tapped row to one listener. Rows are inflated from new_dialog_item. The listener is set through
 * a setter after construction and is read at click time, not at bind time.
 */
package com.eldero.android.weexlib.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.weexlib.R;

public class DialogItemAdapter extends RecyclerView.Adapter {

    private String[] items = null;
    private Context context;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DialogItemAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(items[position],position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so this call does not apply layout params declared on the
        // row's root view.
        View inflate = View.inflate(context, R.layout.new_dialog_item, null);
        return new ItemViewHolder(inflate);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);

        }

        private void handleClick(int index, View view) {
            // Only the bound index is passed on; the clicked view is not used.
            listener.onItemClick(index);
        }

        public void bind(String names, int index) {
            nameView.setText(names);

            // Each bind replaces the row's click listener, so a recycled holder reports the
            // position it was bound to last.
            nameView.setOnClickListener(view -> {
                handleClick(index,view);
            });

        }
    }

    /**
     * Receives the position into the items array given to the constructor.
     */
    public interface OnItemClickListener {

        void onItemClick(int index);
    }
}
