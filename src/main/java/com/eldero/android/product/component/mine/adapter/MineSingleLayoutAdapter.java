/*
 * Provides one fixed section of the mine screen: a single item holding six LinearLayout shortcuts
 * and a nested vertical RecyclerView. Callers pass the light-app list through setList, which
 * refreshes the section. Binding then builds a fresh MineServiceAdapter over that list and
 * attaches it to the nested RecyclerView, so this outer adapter only carries the data through.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class MineSingleLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private MineServiceAdapter adapter;
    private OnItemClickListener mListener;
    private List<LightAppBean> list;

    public MineSingleLayoutAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper is assignable to ColumnLayoutHelper, which allows the margin call.
        // The 8 dp bottom margin is converted to pixels by DensityUtils before it is applied.
        ColumnLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginBottom(DensityUtils.dp2px(8.0F));
        return layoutHelper;
    }

    public void setList(List<LightAppBean> list) {
        this.list = list;
        // notifyDataSetChanged rebinds the one item, which rebuilds the nested adapter over the
        // new list; the list reference is stored, not copied.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyHolder){
            ((MyHolder) viewHolder).initRecycler();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_single_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always one item, whether or not setList has been called.
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.recyclerview_mine)
        RecyclerView recyclerView;
        @BindView(R.id.item_collection_ll)
        LinearLayout collectLl;
        @BindView(R.id.item_subscribe_ll)
        LinearLayout subscribeLl;
        @BindView(R.id.item_message_ll)
        LinearLayout messageLl;
        @BindView(R.id.item_foot_ll)
        LinearLayout footLl;
        @BindView(R.id.item_card_ll)
        LinearLayout cardLl;
        @BindView(R.id.item_material_science_ll)
        LinearLayout materialLl;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void initRecycler(){
            // A new layout manager and adapter are set on each bind, so the nested list reflects
            // the current list field rather than the one from an earlier bind.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
            adapter = new MineServiceAdapter(list, context);
            recyclerView.setAdapter(adapter);
        }
    }

    public interface OnItemClickListener{
    }
}
