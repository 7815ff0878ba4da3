/*
 * Shows a notice bar as one vlayout item. Each text becomes a TextView inside a ViewFlipper, which
 * cycles through them when there are two or more. A tap anywhere on the item calls the listener
 * with no argument.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.product.R;

import java.util.List;

/**
 * 公告栏：一行滚动展示各条标题，点击进入栏目
 */
public class InfoListNoticeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final LayoutHelper mLayoutHelper;
    /**
     * Kept by reference, so changes to the caller's list appear at the next bind.
     */
    private final List<String> mTexts;
    private OnNoticeClickListener mListener;

    public interface OnNoticeClickListener {
        void onNoticeClick();
    }

    public InfoListNoticeAdapter(LayoutHelper layoutHelper, List<String> texts) {
        mLayoutHelper = layoutHelper;
        mTexts = texts;
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        mListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_notice_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewFlipper flipper = holder.itemView.findViewById(R.id.notice_vf);
        // Cleared first because a recycled holder still has the views from its previous bind, and
        // they would otherwise be duplicated.
        flipper.removeAllViews();
        for (String text : mTexts) {
            TextView tv = (TextView) LayoutInflater.from(flipper.getContext()).inflate(R.layout.info_notice_text, flipper, false);
            tv.setText(text);
            flipper.addView(tv);
        }
        // A single text stays still. With no texts the flipper is empty, but the item still takes
        // its one row.
        if (mTexts.size() > 1) {
            flipper.startFlipping();
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onNoticeClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row, even when mTexts is empty.
        return 1;
    }
}
