/*
 * Provides one full-width header cell for a vlayout DelegateAdapter, inflated from
 * mine_collect_top_item, with no data to bind. Its only behaviour is forwarding taps on the more
 * view to the OnMoreClickListener set through setOnMoreClickListener. With no listener set, the
 * tap is ignored.
 */
package com.eldero.android.product.component.mine.adapter;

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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.product.R;

/**
 * 我的收藏的标题，带有更多按钮
 */
public class MineCollectTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private OnMoreClickListener mListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_collect_top_item, parent, false);
        return new TopHolder(view);
    }

    @Override
    public int getItemCount() {
        // A single header item.
        return 1;
    }

    /**
     * Left empty because the header's content is fixed by its layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    class TopHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_arraw_iv)
        TextView moreIv;


        public TopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener is looked up at tap time, so setOnMoreClickListener may be called after
            // the holder exists.
            moreIv.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v){
            if (mListener != null) {
                mListener.onMoreClick();
            }
        }

    }
}
