/*
 * Supplies a single title row to a vlayout DelegateAdapter, showing the name given at
 * construction. The layout helper passed in is handed back unchanged from onCreateLayoutHelper, so
 * the caller decides how the row is placed. TitleHolder gets its text view through ButterKnife
 * binding when it is created.
 */
package com.eldero.android.product.component.column.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.product.R;

public class ColumnTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private String title;
    protected LayoutHelper mLayoutHelper;

    public ColumnTitleAdapter(LayoutHelper layoutHelper, String name) {
        this.mLayoutHelper = layoutHelper;
        this.title = name;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only TitleHolder instances get the title; any other holder is left as is.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).setTitle(title);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View bannerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.column_title_item, parent, false);
        return new TitleHolder(bannerView);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the title.
        return 1;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.column_title_tv)
        TextView titleTv;

        public TitleHolder(View itemView) {
            super(itemView);
            // Fills titleTv from the item view, which setTitle needs before it can set text.
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title) {
            titleTv.setText(title);
        }
    }
}
