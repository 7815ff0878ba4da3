/*
 * Shows service entries as images placed in pairs, loads each picture from its URL, and opens a
 * Weex page for the tapped entry. setList replaces the list and redraws, and a null list shows
 * nothing. onBindViewHolder sets margins from the position, then bindData sizes the image from the
 * screen width, loads the picture and wires the click. Margins and width are chosen together so
 * that a pair of items fills one screen width.
 */
package com.eldero.android.product.component.column.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.weexlib.intent.WXPageActivity;

import java.util.List;

public class TFServiceAreaAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null until setList is called. getItemCount then returns 0, so binding never reads it
     * while it is null.
     */
    private List<ResourceBean> list;
    private Activity activity;
    protected LayoutHelper mLayoutHelper;

    public TFServiceAreaAdapter(LayoutHelper layoutHelper, Activity activity) {
        this.mLayoutHelper = layoutHelper;
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void setList(List<ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ServiceHolder holder = (ServiceHolder) viewHolder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_bg.getLayoutParams();
        params.bottomMargin = DensityUtils.dp2px(8.0f);
        // Odd positions are treated as the right-hand item of a pair, with the wide gap on the
        // right. Even positions are the left-hand item, with the wide gap on the left. Each pair's
        // side margins add up to 15+5+5+15 = 40dp.
        if (position % 2 != 0) {
            params.leftMargin = DensityUtils.dp2px(5.0f);
            params.rightMargin = DensityUtils.dp2px(15.0f);
        } else {
            params.leftMargin = DensityUtils.dp2px(15.0f);
            params.rightMargin = DensityUtils.dp2px(5.0f);
        }
        // Only the first pair gets a 10dp top gap, and with two or fewer items every item is in
        // that pair. For example, with five items positions 0 and 1 get 10dp and positions 2 to 4
        // get 0.
        if (list.size() <= 2) {
            params.topMargin = DensityUtils.dp2px(10.0f);
        } else {
            if (position <= 1) {
                params.topMargin = DensityUtils.dp2px(10.0f);
            } else {
                params.topMargin = DensityUtils.dp2px(0.0f);
            }
        }
        holder.item_bg.setLayoutParams(params);
        holder.bindData(list.get(position));
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tf_service_item, parent, false);
        return new ServiceHolder(itemView);
    }

    class ServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bg)
        ImageView item_bg;

        public ServiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ResourceBean bean) {
            // Half of the screen width left after the 40dp of side margins set in
            // onBindViewHolder. For example, on a 1080px screen where dp2px(40) gives 120px, the
            // width is 480px and the height is (int)(480 * 0.42165244) = 202px.
            int screenWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0f)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item_bg.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (screenWidth * 0.42165244f);
            item_bg.setLayoutParams(params);
            // The same drawable serves as the placeholder while loading and as the fallback when
            // loading fails.
            new ImageLoader2
                    .ImageRequestBuilder()
                    .setImageView(item_bg)
                    .setUrl(bean.getPicUrl())
                    .setPlaceholderRes(R.drawable.general_default_imagebg2_1)
                    .setErrorRes(R.drawable.general_default_imagebg2_1)
                    .load();

            // Rebinding replaces the handler, so a recycled holder opens the page for the entry it
            // now shows.
            item_bg.setOnClickListener(v -> onItemClick(bean, v));

        }

        private void onItemClick(ResourceBean bean, View v) {
            // The page opens only when isFastClick returns false.
            if (!FastClickUtils.isFastClick()) {
                // The address is the stored weexBundleUrl prefix followed by the relatedServices
                // script path, with the entry's resource id and background picture path appended
                // as the resourceid and bgpicpath query values.
                String pageUrl = PreferenceUtils.getInstance().getString("weexBundleUrl", "") +
                        "dist/views/relatedServices.js?linkType=weex" + "&resourceid="
                        + bean.getResourceId() + "&bgpicpath="
                        + bean.getBgPicPath();
                String title = bean.getName();
                //Weex通用页面跳转
                WXPageActivity.intentActivity(activity, pageUrl, title);
            }
        }

    }
}
