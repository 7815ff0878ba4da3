/*
 * Shows a banner carousel as a single item in a vlayout list. Image URLs and titles are set
 * together, and the item exists only while there is at least one image. Each bind hands the images
 * to an MZBannerView, which asks the factory for one holder per page. Each holder loads its image,
 * shows the title at the same index and reports clicks by that index. Mode "8" adds side margins
 * to the banner.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.mzbanner.MZBannerView;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图栏：图片与标题一一对应；mode "8" 为两侧留边的卡片式
 */
public class InfoBannerNewAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final LayoutHelper mLayoutHelper;
    private final String mMode;
    /**
     * Images and titles pair by index. When titles is shorter, pages past its end show an empty
     * title.
     */
    private List<String> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private OnBannerClickListener mListener;

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    public InfoBannerNewAdapter(LayoutHelper layoutHelper, String mode) {
        mLayoutHelper = layoutHelper;
        mMode = mode;
    }

    /**
     * Both lists are kept as given, not copied. Passing an empty image list removes the banner
     * item, because getItemCount then returns 0.
     */
    public void setData(List<String> images, List<String> titles) {
        mImages = images;
        mTitles = titles;
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_banner_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MZBannerView banner = holder.itemView.findViewById(R.id.banner_view);
        // Only mode "8" gets the 15dp margin on each side.
        if ("8".equals(mMode)) {
            banner.setViewMargin(DensityUtils.dp2px(15f), DensityUtils.dp2px(15f));
        }
        // The factory returns a new holder each time it is called, and each holder keeps the page
        // view from its own createView for onBind to fill.
        banner.setPages(mImages, () -> new MZViewHolder<String>() {
            private View page;

            @Override
            public View createView(Context context) {
                page = LayoutInflater.from(context).inflate(R.layout.info_banner_page, null);
                return page;
            }

            @Override
            public void onBind(Context context, int index, String image) {
                new ImageLoader2.ImageRequestBuilder().setImageView((ImageView) page.findViewById(R.id.banner_page_iv)).setUrl(image)
                        .setPlaceholderRes(R.drawable.general_default_imagebg2_1).setErrorRes(R.drawable.general_default_imagebg2_1).load();
                ((TextView) page.findViewById(R.id.banner_page_tv)).setText(index < mTitles.size() ? mTitles.get(index) : "");
                // The click reports the image index, which is also the title index, so the
                // listener can look up either list.
                page.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onBannerClick(index);
                    }
                });
            }
        });
        banner.start();
    }

    @Override
    public int getItemCount() {
        // The whole carousel is one row: 5 images still count as 1, and none counts as 0.
        return mImages.isEmpty() ? 0 : 1;
    }
}
