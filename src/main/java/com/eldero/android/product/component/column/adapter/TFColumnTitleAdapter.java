/*
 * Supplies one title row to a vlayout DelegateAdapter, showing a name and a tappable more area.
 * Binding sets the title text and attaches a click handler that passes the stored url and title to
 * the listener set by setOnClickListener. The layout helper comes from the caller and is returned
 * unchanged.
 */
package com.eldero.android.product.component.column.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.product.R;

public class TFColumnTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private String title;
    private String url;
    protected LayoutHelper mLayoutHelper;
    /**
     * Must be set before the more area is tapped, because onMoreClick calls it without a null
     * check.
     */
    private OnClickListener mListener;

    public TFColumnTitleAdapter(LayoutHelper layoutHelper, Activity activity, String name, String url) {
        this.mLayoutHelper = layoutHelper;
        this.activity = activity;
        this.title = name;
        this.url = url;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders that are not TitleHolder instances are skipped.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind(title, url);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View bannerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tf_column_title_item, parent, false);
        return new TitleHolder(bannerView);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the title and url.
        return 1;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.column_title_tv)
        TextView titleTv;
        @BindView(R.id.more_rl)
        RelativeLayout more_rl;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new click handler is attached on every bind, so a tap always carries the url and title
         * of the latest bind.
         */
        public void bind(String title, String url) {
            titleTv.setText(title);
            more_rl.setOnClickListener(v -> onMoreClick(url, title, v));
        }

        private void onMoreClick(String url, String title, View v) {
            mListener.onTitleClick(url, title);
        }

    }

    /**
     * Receives the url and title given at construction when the more area is tapped.
     */
    public interface OnClickListener {
        void onTitleClick(String url, String title);
    }
}
